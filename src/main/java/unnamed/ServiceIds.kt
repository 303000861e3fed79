package unnamed

/**
 * Names of the account service's client apps, by service type (AreaRange.serviceType): the
 * serviceId the servers are told, the URL scheme their pages return to, and the marker that ends
 * an account uuid (device id + "_" + type; Account reads the type back from it).
 */
object ServiceIds {
    @JvmStatic
    fun serviceId(serviceType: Int): String = when (serviceType) {
        3 -> "jtp-android"
        4 -> "navi-android"
        else -> "nrkj-android"
    }

    @JvmStatic
    fun scheme(serviceType: Int): String = when (serviceType) {
        3 -> "nrkjjtp"
        4 -> "walknavi"
        else -> "nrkjjid"
    }

    @JvmStatic
    fun idSuffix(serviceType: Int): String = "_$serviceType"
}
