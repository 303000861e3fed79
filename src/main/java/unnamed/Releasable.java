package unnamed;

/**
 * Single-method interface. Each implementation decides what release does.
 */
public interface Releasable {
  void release();
}
