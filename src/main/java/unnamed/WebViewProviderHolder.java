/*
 * Builds the WebView provider factory once at class load by proxying the boundary interface
 * through a reflective invocation handler.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderHolder {
    public static final WebViewProviderFactory providerFactory;

    static {
        WebViewProviderFactory factory;
        try {
            factory = new WebViewProviderFactoryImpl((WebViewProviderFactoryBoundaryInterface) AppSettings.createProxy(WebViewProviderFactoryBoundaryInterface.class, StoragePaths.createInvocationHandler()));
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException falls back to a Tracker instance.
            factory = new Tracker((byte) 2);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Reflection failures are reported and leave providerFactory null, so callers must
            // handle null.
            Assertions.handleException(e);
            factory = null;
        }

        providerFactory = factory;
    }
}
