/*
 * Carries one geo-area session result and flattens it to and from an Android Parcel. The result
 * holds a session ID, start and last-update Dates, a dwell time, a status and the area itself.
 * writeToParcel and the private Parcel constructor handle the six fields in the same order, and
 * that shared order is all that ties the two together. CREATOR calls the private constructor when
 * Android unparcels an instance.
 */
package jp.evvetro.android

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class PPGeoAreaResult : Parcelable {
    val geoAreaSessionID: String
    val startTime: Date
    val lastUpdateTime: Date
    val dwellTime: Long
    val status: PPGeoAreaResultStatus
    val ppGeoArea: PPGeoArea

    enum class PPGeoAreaResultStatus {
        PP_GEO_AREA_RESULT_STATUS_AT,
        PP_GEO_AREA_RESULT_STATUS_LEFT,
        PP_GEO_AREA_RESULT_STATUS_INSIDE,
    }

    constructor(geoAreaSessionID: String, startTime: Date, lastUpdateTime: Date, dwellTime: Long, status: PPGeoAreaResultStatus, ppGeoArea: PPGeoArea) {
        this.geoAreaSessionID = geoAreaSessionID
        this.startTime = startTime
        this.lastUpdateTime = lastUpdateTime
        this.dwellTime = dwellTime
        this.status = status
        this.ppGeoArea = ppGeoArea
    }

    private constructor(`in`: Parcel) {
        // If the parcel holds a null string here, !! throws NullPointerException; the writing side
        // always has a non-null ID because the property type is non-null.
        geoAreaSessionID = `in`.readString()!!
        startTime = `in`.readValue(Date::class.java.classLoader) as Date
        lastUpdateTime = `in`.readValue(Date::class.java.classLoader) as Date
        dwellTime = `in`.readLong()
        status = `in`.readValue(PPGeoAreaResultStatus::class.java.classLoader) as PPGeoAreaResultStatus
        // writeValue stores a Parcelable together with its class name, so a PPGeoAreaCircle
        // written here is rebuilt as a PPGeoAreaCircle through its own CREATOR; the given class
        // loader is used to find that class.
        ppGeoArea = `in`.readValue(PPGeoArea::class.java.classLoader) as PPGeoArea
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(geoAreaSessionID)
        dest.writeValue(startTime)
        dest.writeValue(lastUpdateTime)
        dest.writeLong(dwellTime)
        dest.writeValue(status)
        dest.writeValue(ppGeoArea)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PPGeoAreaResult> = object : Parcelable.Creator<PPGeoAreaResult> {
            override fun createFromParcel(`in`: Parcel): PPGeoAreaResult {
                return PPGeoAreaResult(`in`)
            }

            override fun newArray(size: Int): Array<PPGeoAreaResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
