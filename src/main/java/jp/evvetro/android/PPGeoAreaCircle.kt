/*
 * Describes a circular geo area, made of a PPGeoArea plus a center Location and an integer radius,
 * and moves it through Android Parcels. writeToParcel lets the superclass write its fields first
 * and then adds the location and the radius. The private Parcel constructor reads them back in the
 * same order, and CREATOR is what Android calls to rebuild an instance.
 */
package jp.evvetro.android

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

class PPGeoAreaCircle : PPGeoArea {
    val geoAreaLocation: Location
    val radius: Int

    constructor(geoAreaID: String, geoAreaName: String, tags: List<PPGeoAreaTag>, geoAreaLocation: Location, radius: Int) : super(geoAreaID, geoAreaName, tags) {
        this.geoAreaLocation = geoAreaLocation
        this.radius = radius
    }

    /**
     * Must read the superclass fields first and then these two in the exact order writeToParcel
     * wrote them; reordering either side shifts every later read.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        geoAreaLocation = `in`.readValue(Location::class.java.classLoader) as Location
        radius = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeValue(geoAreaLocation)
        dest.writeInt(radius)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PPGeoAreaCircle> = object : Parcelable.Creator<PPGeoAreaCircle> {
            override fun createFromParcel(`in`: Parcel): PPGeoAreaCircle {
                return PPGeoAreaCircle(`in`)
            }

            override fun newArray(size: Int): Array<PPGeoAreaCircle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
