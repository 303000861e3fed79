package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/** A visit of a Wi-Fi tag the SDK reports to the app through PPSdkApiReceiver. */
class PPWifiTagVisit(private val ppWifiTag: PPWifiTag) : Parcelable {
    fun getPpWifiTag(): PPWifiTag = ppWifiTag

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(ppWifiTag, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PPWifiTagVisit> = object : Parcelable.Creator<PPWifiTagVisit> {
            override fun createFromParcel(`in`: Parcel): PPWifiTagVisit =
                PPWifiTagVisit(`in`.readParcelable(PPWifiTag::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<PPWifiTagVisit?> = arrayOfNulls(size)
        }
    }
}
