package jp.co.lorrara.networkreachability.utils;

/**
 * Build switches of the SDK.
 */
public abstract class FeatureFlags {
    /**
     * The delayed expand jobs schedule the two periodic expand jobs.
     */
    public static final boolean expandJobsEnabled = true;
}
