package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable

/**
 * A geo area the SDK reports in a PPGeoAreaResult: its id, name and tags. Subclasses (PPGeoAreaCircle)
 * write these fields first and then their own.
 */
abstract class PPGeoArea : Parcelable {
    val geoAreaID: String
    val geoAreaName: String
    val tags: List<PPGeoAreaTag>

    constructor(geoAreaID: String, geoAreaName: String, tags: List<PPGeoAreaTag>) {
        this.geoAreaID = geoAreaID
        this.geoAreaName = geoAreaName
        this.tags = tags
    }

    protected constructor(`in`: Parcel) {
        geoAreaID = `in`.readString()!!
        geoAreaName = `in`.readString()!!
        tags = `in`.createTypedArrayList(PPGeoAreaTag.CREATOR)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(geoAreaID)
        dest.writeString(geoAreaName)
        dest.writeTypedList(tags)
    }
}
