package unnamed

/**
 * Holder chosen by kind. Kind 15 is the location accuracy dialog of LocationTracker: the dialog,
 * its positioning button and its accuracy rating bar, stored once the dialog is built so that
 * handleLocation and stopLocating can reach them.
 */
class ByteBase(@JvmField val kind: Byte) {
    @JvmField var dialog: Any? = null
    @JvmField var button: Any? = null
    @JvmField var ratingBar: Any? = null
}
