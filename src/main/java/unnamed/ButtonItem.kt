package unnamed

/**
 * One taxi-app button of RideOptionsFragment's list: the app's id and name, its icon drawable
 * and the URL opened on tap (blank: the tap does nothing).
 */
class ButtonItem {
    @JvmField
    var id: String = ""

    @JvmField
    var name: String = ""

    @JvmField
    var url: String = ""

    @JvmField
    var iconRes: Int = 0
}
