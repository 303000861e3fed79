package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/**
 * A tag of a PPGeoArea. PPSdkApiReceiver links each tag to a copy of the result that delivered it;
 * the link is not parcelled.
 */
class PPGeoAreaTag() : Parcelable {
    private var parentGeoAreaResult: PPGeoAreaResult? = null

    fun setParentGeoAreaResult(result: PPGeoAreaResult?) {
        parentGeoAreaResult = result
    }

    fun getParentGeoAreaResult(): PPGeoAreaResult? = parentGeoAreaResult

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PPGeoAreaTag> = object : Parcelable.Creator<PPGeoAreaTag> {
            override fun createFromParcel(`in`: Parcel): PPGeoAreaTag = PPGeoAreaTag()
            override fun newArray(size: Int): Array<PPGeoAreaTag?> = arrayOfNulls(size)
        }
    }
}
