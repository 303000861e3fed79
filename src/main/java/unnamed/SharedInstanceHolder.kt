/*
 * Holds a shared Config2 and registers a listener with the quirk settings registry when the
 * companion is first initialized.
 */
package unnamed

abstract class SharedInstanceHolder {
companion object {
    /**
     * Reading this property before it is assigned throws.
     */
    @Volatile
    lateinit var all: Config2

    init {
        QuirkSettingsHolder.instance.registry.addListener(DispatcherProvider2.getDefault(), Listener(1, Callback(5)))
    }
}}
