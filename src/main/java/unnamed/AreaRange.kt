package unnamed

/**
 * Server settings of the account service: [environment] picks the server (1 is production; the
 * others are test servers) and [serviceType] the service the account belongs to. The defaults are
 * AccountService.accountVersion and AccountService.appVersion; the debug screen sets both from a
 * stored account (its environment and uuidVersion).
 */
data class AreaRange(
    @JvmField val environment: Int,
    @JvmField val serviceType: Int
)
