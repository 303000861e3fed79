package unnamed

/**
 * Hosts and base paths of the account servers by environment (AreaRange.environment, 1 is
 * production): the registration cgi (login, tickets, end date, device ids) and the common
 * interface api (comapi: users, Eid, mail). Test environments use the _test paths.
 */
object ApiEndpoints {
    private const val HOST = "ssl.transit-account.example"

    @JvmStatic
    fun getHost(environment: Int): String = HOST

    @JvmStatic
    fun getRegionName(environment: Int): String =
        if (EnumSupport.ordinal(environment) == 0) "nplusreg-android" else "nplusreg-android_test"

    @JvmStatic
    fun getComApiHost(environment: Int): String = HOST

    @JvmStatic
    fun getComApiPath(environment: Int): String =
        if (EnumSupport.ordinal(environment) == 0) "comapi" else "comapi_test"
}
