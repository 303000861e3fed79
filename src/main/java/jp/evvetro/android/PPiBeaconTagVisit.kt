package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/** A visit of a beacon tag the SDK reports to the app through PPSdkApiReceiver. */
class PPiBeaconTagVisit(private val ppiBeaconTag: PPiBeaconTag) : Parcelable {
    fun getPPiBeaconTag(): PPiBeaconTag = ppiBeaconTag

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(ppiBeaconTag, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PPiBeaconTagVisit> = object : Parcelable.Creator<PPiBeaconTagVisit> {
            override fun createFromParcel(`in`: Parcel): PPiBeaconTagVisit =
                PPiBeaconTagVisit(`in`.readParcelable(PPiBeaconTag::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<PPiBeaconTagVisit?> = arrayOfNulls(size)
        }
    }
}
