/*
 * Process-wide static state: one current StateHolder and one shared untyped list.
 */
package unnamed;

import java.util.ArrayList;

public final class SharedState {
    public static StateHolder current;
    public static final ArrayList list = new ArrayList();
}
