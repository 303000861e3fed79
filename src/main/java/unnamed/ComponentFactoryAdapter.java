/*
 * Adapts a kind byte and one stored dependency to Firebase's ComponentFactory: each create call
 * passes the dependency and the container to one static Component method chosen by kind, and
 * returns that method's result.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final byte kind;
    public final Object dependency;

    public ComponentFactoryAdapter(byte kind, Object dependency) {
        this.kind = kind;
        this.dependency = dependency;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        byte kind = this.kind;
        Object dependency = this.dependency;
        switch (kind) {
            case 0:
                return Component.c(dependency, componentContainer);
            case 1:
                return Component.e(dependency, componentContainer);
            case 2:
                return Component.d(dependency, componentContainer);
            case 3:
                return Component.b(dependency, componentContainer);
            default:
                // Kinds 0 to 3 have their own branches, and every other value, negative ones
                // included, lands here.
                return Component.a(dependency, componentContainer);
        }
    }
}
