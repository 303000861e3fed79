/*
 * Single-method interface that maps any object to a Guava ListenableFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureMapper {
    ListenableFuture apply(Object object);
}
