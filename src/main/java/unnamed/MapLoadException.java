package unnamed;

/**
 * Unchecked exception holding a message and its underlying cause.
 */
public final class MapLoadException extends RuntimeException {
   public MapLoadException(String message, Throwable cause) {
      super(message, cause);
   }
}
