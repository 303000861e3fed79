package unnamed;

import java.util.Iterator;

/** An Iterator that casts each element of a delegate iterator to String. */
public final class StringIterator implements Iterator {
  /**
   * No constructor sets this, so it must be assigned before the first call.
   */
  public Iterator delegate;

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final Object next() {
    // A non-String element throws ClassCastException; null passes through.
    return (String) delegate.next();
  }

  @Override
  public final void remove() {
    // Removal is never supported, even when the delegate supports it.
    throw new UnsupportedOperationException();
  }
}
