/*
 * Contract for making a CallHandle from a target, a map and a listener.
 */
package unnamed;

import java.util.Map;

public interface RequestFactory {
    CallHandle create(CallTarget target, Map map, CallListener listener);
}
