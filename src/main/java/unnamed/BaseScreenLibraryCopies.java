package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/*
 * Library copy moved unchanged out of the build: androidx camera-core's groupable feature base
 * (GroupableFeature: the lazily built feature, the feature classes it loads, isSupported). camera-core
 * is on the class path whole; only the feature-group resolver copy (ProfileInstallHelperLibraryCopies)
 * and the two feature copies used it.
 */
abstract class BaseScreenLibraryCopies {

	/**
	 * Built on first access, not when the screen is constructed.
	 */
	public final Lazy helper = LazyKt.lazy(new TaskFunction((byte) 11, this));

	// Loads the related classes when this class is initialized
	static {
		new MapFeature();
		new FpsRangeFeature();
		Object instance = FeatureHolder.instance;
		FeatureListener listener = FeatureConstants.listener;
		new FeatureHolder();
		new ImageFormatFeature();
	}

	public abstract ScreenRoot createRoot();

	/**
	 * Accepts every source and binding unless a subclass overrides this.
	 */
	public boolean canHandle(TileSource source, BicycleMapBinding binding) {
		return true;
	}

}
