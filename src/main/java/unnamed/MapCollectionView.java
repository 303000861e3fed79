/*
 * Presents a CompactHashMap as a Set, either of its entries (mode 0) or of its keys (any other
 * mode). Each operation first asks the map for a delegate Map. When there is one, the call is
 * forwarded to that map's entrySet() or keySet(). Otherwise the view works directly on the map's
 * key, value and link arrays. Clearing and size go to the map in both modes, so the view follows
 * the map's current contents.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapCollectionView extends AbstractSet {
   public final byte mode;
   public final CompactHashMap map;

   @Override
   public final void clear() {
      switch (this.mode) {
         case 0:
            this.map.clear();
            return;
         default:
            this.map.clear();
            return;
      }
   }

   @Override
   public final boolean contains(Object o) {
      byte mode = this.mode;
      CompactHashMap map = this.map;
      switch (mode) {
         case 0: {
            Map delegate = map.delegate();
            boolean contains;
            if (delegate != null) {
               // Without a delegate, an object is contained only if it is a Map.Entry whose key is
               // present and whose value matches the stored value, with nulls compared through
               // equalsNullable.
               contains = delegate.entrySet().contains(o);
            } else {
               if (o instanceof Map.Entry) {
                  Map.Entry entry = (Map.Entry) o;
                  int index = map.indexOf(entry.getKey());
                  if (index != -1 && AppUtils2.equalsNullable(map.getValues()[index], entry.getValue())) {
                     return true;
                  }
               }

               contains = false;
            }

            return contains;
         }
         default:
            return map.containsKey(o);
      }
   }

   @Override
   public final Iterator iterator() {
      byte mode = this.mode;
      CompactHashMap map = this.map;
      switch (mode) {
         case 0: {
            Map delegate = map.delegate();
            // MapIterator is built with 1 to yield entries here, and with 0 to yield keys in the
            // branch below.
            return delegate != null ? delegate.entrySet().iterator() : new MapIterator(map, (byte) 1);
         }
         default: {
            Map delegate = map.delegate();
            return delegate != null ? delegate.keySet().iterator() : new MapIterator(map, (byte) 0);
         }
      }
   }

   @Override
   public final boolean remove(Object o) {
      byte mode = this.mode;
      boolean removed = false;
      CompactHashMap map = this.map;
      switch (mode) {
         case 0: {
            Map delegate = map.delegate();
            if (delegate != null) {
               removed = delegate.entrySet().remove(o);
            } else if (o instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry) o;
               // When needsAllocation() is true the lookup is skipped and false is returned.
               // Otherwise findEntry looks for a slot whose key and value both match, using the
               // hash mask and the table, keys, next and values arrays, and -1 means no match.
               if (!map.needsAllocation()) {
                  int mask = map.hashMask();
                  Object key = entry.getKey();
                  Object value = entry.getValue();
                  Object table = map.table;
                  Objects.requireNonNull(table);
                  int index = ImageLoader.findEntry(key, value, mask, table, map.getKeys(), map.getNext(), map.getValues());
                  if (index != -1) {
                     // removeAt unlinks the slot, and the view then lowers count and advances
                     // modCount itself.
                     map.removeAt(index, mask);
                     map.count--;
                     map.modCount += 32;
                     removed = true;
                  }
               }
            }

            return removed;
         }
         default: {
            Map delegate = map.delegate();
            if (delegate != null) {
               removed = delegate.keySet().remove(o);
            } else if (map.removeKey(o) != CompactHashMap.NOT_FOUND) {
               removed = true;
            }

            return removed;
         }
      }
   }

   @Override
   public final int size() {
      switch (this.mode) {
         case 0:
            return this.map.size();
         default:
            return this.map.size();
      }
   }

   public MapCollectionView(CompactHashMap map, byte mode) {
      super();
      this.mode = mode;
      this.map = map;
   }
}
