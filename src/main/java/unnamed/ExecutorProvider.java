/*
 * Supplies the ExecutorService that callers hand work to.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
   ExecutorService getExecutor();
}
