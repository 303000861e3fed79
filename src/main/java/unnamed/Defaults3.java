package unnamed;

public abstract class Defaults3 {
	/**
	 * Default is the shared IoDispatcher2 instance, set when the class loads.
	 */
	public static final IoDispatcher2 DEFAULT = IoDispatcher2.INSTANCE;

	static {
		int value = DispatcherConfig.value;
	}
}
