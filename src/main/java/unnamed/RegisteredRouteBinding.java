package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Binding of the screens that host one list fragment under the toolbar (registered routes, route
 * history): the root, the fragment container and the toolbar's binding.
 */
public final class RegisteredRouteBinding {
    public final LinearLayout root;
    public final FrameLayout fragmentContainer;
    public final ToolbarBinding toolbarBinding;

    public RegisteredRouteBinding(LinearLayout root, FrameLayout fragmentContainer, ToolbarBinding toolbarBinding) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.toolbarBinding = toolbarBinding;
    }
}
