package jp.co.evvetro.ppsdk.core.interfaces

interface PP3CUserDataAccessorIF {
    /**
     * Only olduuid and adTrackingLimit are nullable. The other identifiers are non-null strings.
     */
    var olduuid: String?
    var adTrackingLimit: Boolean?
    var uuid: String
    var adid: String
    var deviceToken: String
    var pushMemberId: String
    var logLinkId: String
    fun setUserSegment(key: String, value: String)
    fun getUserSegmentAll(): HashMap<String, String>
    fun getUserSegment(key: String): String
    fun clearUserSegmentAll()
}
