package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/** A Wi-Fi tag; PPSdkApiReceiver links it to a copy of the visit that delivered it (not parcelled). */
class PPWifiTag() : Parcelable {
    private var parentWifiTagVisit: PPWifiTagVisit? = null

    fun setParentWifiTagVisit(visit: PPWifiTagVisit?) {
        parentWifiTagVisit = visit
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PPWifiTag> = object : Parcelable.Creator<PPWifiTag> {
            override fun createFromParcel(`in`: Parcel): PPWifiTag = PPWifiTag()
            override fun newArray(size: Int): Array<PPWifiTag?> = arrayOfNulls(size)
        }
    }
}
