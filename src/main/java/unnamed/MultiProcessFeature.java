/*
 * Feature check that needs the base check, then MULTI_PROCESS support, then the WebView provider's
 * answer.
 */
package unnamed;

public final class MultiProcessFeature extends BaseFeature {
    @Override
    public final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        if (FeatureFlags.isFeatureSupported("MULTI_PROCESS")) {
            int i = ProcessInfo.value;
            // If MULTI_PROCESS is reported as supported but webViewSupport is not available, this
            // throws instead of returning false.
            if (!FeatureFlags.webViewSupport.isAvailable()) {
                throw FeatureFlags.unsupportedOperation();
            }
            return WebViewProviderHolder.providerFactory.getStatics().isMultiProcessEnabled();
        }
        return false;
    }

    public MultiProcessFeature(String str, String str2, byte b) {
        super(str, str2, b);
    }
}
