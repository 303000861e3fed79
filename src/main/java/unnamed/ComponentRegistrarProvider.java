/*
 * Firebase Provider that holds a ComponentRegistrar and hands it to a ComponentRuntime helper only
 * when get() is called; the kind byte picks which helper.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentRegistrarProvider implements Provider {
    public final byte kind;
    public final ComponentRegistrar registrar;

    public ComponentRegistrarProvider(ComponentRegistrar componentRegistrar, byte b) {
        this.kind = b;
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        ComponentRegistrar componentRegistrar = this.registrar;
        // Kind 0 goes to ComponentRuntime.c, and every other byte value falls through to
        // ComponentRuntime.Builder.a.
        switch (b) {
            case 0:
                return ComponentRuntime.c(componentRegistrar);
            default:
                return ComponentRuntime.Builder.a(componentRegistrar);
        }
    }
}
