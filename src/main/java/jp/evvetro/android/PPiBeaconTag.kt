package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/** A beacon tag; PPSdkApiReceiver links it to a copy of the visit that delivered it (not parcelled). */
class PPiBeaconTag() : Parcelable {
    private var parentBeaconTagVisit: PPiBeaconTagVisit? = null

    fun setParentBeaconTagVisit(visit: PPiBeaconTagVisit?) {
        parentBeaconTagVisit = visit
    }

    fun getParentBeaconTagVisit(): PPiBeaconTagVisit? = parentBeaconTagVisit

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PPiBeaconTag> = object : Parcelable.Creator<PPiBeaconTag> {
            override fun createFromParcel(`in`: Parcel): PPiBeaconTag = PPiBeaconTag()
            override fun newArray(size: Int): Array<PPiBeaconTag?> = arrayOfNulls(size)
        }
    }
}
