package jp.evvetro.android.j

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel helper of the SDK: writes an object into a new Parcel and rewinds it, so that the object's
 * CREATOR can read a copy from it.
 */
object f {
    fun toParcel(obj: Parcelable): Parcel {
        val parcel = Parcel.obtain()
        obj.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return parcel
    }
}
