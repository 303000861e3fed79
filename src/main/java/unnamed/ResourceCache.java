/*
 * Static holder for one shared, unsynchronized HashMap and a separate lock object.
 */
package unnamed;

import java.util.HashMap;

public abstract class ResourceCache {
  public static final HashMap cachedResources = new HashMap();

  public static final Object resourceLock = new Object();

}
