/*
 * Declares storage operations for activity-data entities: add one, list those in a time window,
 * count them, and delete by ID or cutoff time.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import java.util.ArrayList

interface PP3CActivityDataDBAccessorIF {
    fun registerActivityData(activityData: PP3CActivityDataDBEntity): Long
    fun deleteActivityDataListByIDList(idList: ArrayList<Long>): Boolean
    fun getActivityDataList(startTime: String, endTime: String, limitCount: Int?, orderDesc: Boolean): ArrayList<PP3CActivityDataDBEntity>
    fun countActivityData(): Int?
    fun deleteActivityDataListBeforeTime(endTime: String): Boolean
}
