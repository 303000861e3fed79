/*
 * An ArrayDeque base class whose subclasses must supply their own add(Object) behaviour.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class ObjectQueue extends ArrayDeque {
    @Override
    public abstract boolean add(Object obj);
}
