/*
 * EntryValueIterator subclass that adds nothing and only hands the iterator to its superclass.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorAdapter extends EntryValueIterator {
   public IteratorAdapter(Iterator iterator) {
      super(iterator);
   }
}
