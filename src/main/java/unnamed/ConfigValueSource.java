/*
 * Adapts a ConfigBundle to several config interfaces: getConfig returns the bundle, and
 * getInputFormat reads INPUT_FORMAT through the interface-inherited retrieveOption and unboxes it
 * as an Integer.
 */
package unnamed;

public final class ConfigValueSource implements ConfigHolder, InputFormatConfig, ReadableSettings {
    public final ConfigBundle source;

    public ConfigValueSource(ConfigBundle configBundle) {
        this.source = configBundle;
    }

    @Override
    public final int getInputFormat() {
        return (Integer) retrieveOption(ConfigOptions.INPUT_FORMAT);
    }

    @Override
    public final ConfigSource getConfig() {
        return this.source;
    }
}
