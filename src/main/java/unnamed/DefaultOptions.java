/*
 * Builds a fixed option set once, when the class loads: priority 2, output mode 0, a strategy
 * selector made from the default zip function and size strategy, the enabled flag set to true and
 * the standard range. It then wraps these options in a shared value source.
 */
package unnamed;

/**
 * Provides default config values.
 */
public final class DefaultOptions {

    public static final ConfigValueSource defaults;

    static {
        ZipFunction function = ZipFunction.DEFAULT;
        SizeStrategy strategy = SizeStrategy.DEFAULT;
        StrategySelector selector = new StrategySelector(function, strategy);
        ConfigBuilder builder = new ConfigBuilder((byte) 1);
        OptionKey priorityKey = CameraOption.OPTION_PRIORITY;
        Integer priority = 2;
        MutableOptions options = builder.options;
        options.put(priorityKey, priority);
        options.put(OutputOption.OPTION_MODE, 0);
        options.put(OutputOption.OPTION_SELECTOR, selector);
        options.put(CameraOption.OPTION_ENABLED, Boolean.TRUE);
        options.put(RangeOption.OPTION_RANGE, RangeSpec.STANDARD);
        defaults = new ConfigValueSource(ImmutableOptions.copyOf(options));
    }
}
