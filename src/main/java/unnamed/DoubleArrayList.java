package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Only the first size slots of data are elements, and data.length is the capacity. Equality uses
 * bit patterns, but indexOf uses ==.
 */
public final class DoubleArrayList extends MutableListBase implements MutableList, RandomAccess, SizedList {
  /**
   * Shared instance, created with isMutable false.
   */
  public static final DoubleArrayList EMPTY = new DoubleArrayList(new double[0], 0, false);
  public double[] data;
  public int size;

  public DoubleArrayList(double[] data, int size, boolean isMutable) {
    super(isMutable);
    this.data = data;
    this.size = size;
  }

  @Override
  public final ListCopy mutableCopyWithCapacity(int capacity) {
    // A capacity below size is rejected.
    if (capacity >= this.size) {
      double[] copy = Arrays.copyOf(this.data, capacity);
      return new DoubleArrayList(copy, this.size, true);
    } else {
      BillingCallbackHub.throwIllegalArgument();
      return null;
    }
  }

  @Override
  public final void add(int index, Object element) {
    double value = (Double)element;
    this.ensureMutable();
    // index == size is allowed and appends at the end.
    if (index >= 0 && index <= this.size) {
      double[] array = this.data;
      int size = this.size;
      if (size < array.length) {
        System.arraycopy(array, index, array, index + 1, size - index);
      } else {
        // When full, a larger array is filled around a gap at index, so elements are copied only
        // once.
        double[] grown = new double[CommonUtils.scaleAndOffset(size, 3, 2, 1)];
        System.arraycopy(array, 0, grown, 0, index);
        System.arraycopy(this.data, index, grown, index + 1, this.size - index);
        this.data = grown;
      }

      this.data[index] = value;
      ++this.size;
      ++this.modCount;
    } else {
      StringBuilder message = StringBuilderUtils.create(index, "Index:", ", Size:");
      ThrowHelper2.throwIndexOutOfBounds(this.size, message);
    }
  }

  @Override
  public final boolean addAll(Collection collection) {
    this.ensureMutable();
    Charset charset = Charsets2.charset;
    // Calling getClass makes a null collection throw here.
    collection.getClass();
    if (collection instanceof DoubleArrayList) {
      DoubleArrayList other = (DoubleArrayList)collection;
      int size = other.size;
      if (size == 0) {
        return false;
      } else {
        int i = this.size;
        // Rejects a combined size above Integer.MAX_VALUE. For example, size MAX_VALUE - 2 plus 3
        // would overflow.
        if (Integer.MAX_VALUE - i >= size) {
          int newSize = i + size;
          double[] array = this.data;
          if (newSize > array.length) {
            // Grows to exactly the new size, with no spare capacity.
            array = Arrays.copyOf(array, newSize);
            this.data = array;
          }

          System.arraycopy(other.data, 0, array, this.size, other.size);
          this.size = newSize;
          ++this.modCount;
          return true;
        } else {
          DispatchHelper.throwOutOfMemory();
          return false;
        }
      }
    } else {
      return super.addAll(collection);
    }
  }

  @Override
  public final boolean add(Object element) {
    this.appendDouble((Double)element);
    return true;
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= this.size) {
      StringBuilder message = StringBuilderUtils.create(index, "Index:", ", Size:");
      ThrowHelper2.throwIndexOutOfBounds(this.size, message);
    }

  }

  @Override
  public final boolean contains(Object element) {
    boolean found;
    if (this.indexOf(element) != -1) {
      found = true;
    } else {
      found = false;
    }

    return found;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof DoubleArrayList)) {
      return super.equals(o);
    } else {
      DoubleArrayList other = (DoubleArrayList)o;
      if (this.size != other.size) {
        return false;
      } else {
        double[] otherData = other.data;

        for(int i = 0; i < this.size; ++i) {
          // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, matching
          // hashCode.
          if (Double.doubleToLongBits(this.data[i]) != Double.doubleToLongBits(otherData[i])) {
            return false;
          }
        }

        return true;
      }
    }
  }

  @Override
  public final Object get(int index) {
    this.checkIndex(index);
    return this.data[index];
  }

  @Override
  public final int hashCode() {
    int result = 1;

    for(int i = 0; i < this.size; ++i) {
      result = result * 31 + Charsets2.hashLong(Double.doubleToLongBits(this.data[i]));
    }

    return result;
  }

  @Override
  public final int indexOf(Object element) {
    if (element instanceof Double) {
      double value = (Double)element;
      int size = this.size;

      for(int i = 0; i < size; ++i) {
        // == never matches NaN and treats 0.0 and -0.0 as equal, so contains follows the same
        // rule.
        if (this.data[i] == value) {
          return i;
        }
      }
    }

    return -1;
  }

  @Override
  public final Object remove(int index) {
    this.ensureMutable();
    this.checkIndex(index);
    double[] array = this.data;
    double removed = array[index];
    int size = this.size;
    // Removing the last element needs no shift.
    if (index < size - 1) {
      System.arraycopy(array, index + 1, array, index, size - index - 1);
    }

    --this.size;
    ++this.modCount;
    return removed;
  }

  @Override
  public final void removeRange(int fromIndex, int toIndex) {
    this.ensureMutable();
    if (toIndex >= fromIndex) {
      double[] array = this.data;
      // Moves the tail down over the removed span. The old values past the new size stay in the
      // array.
      System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
      this.size -= toIndex - fromIndex;
      ++this.modCount;
    } else {
      ThrowHelper.throwIndexOutOfBounds("toIndex < fromIndex");
    }
  }

  @Override
  public final Object set(int index, Object element) {
    double value = (Double)element;
    // Replacing a value leaves the structure unchanged, so modCount is not bumped.
    this.ensureMutable();
    this.checkIndex(index);
    double[] array = this.data;
    double previous = array[index];
    array[index] = value;
    return previous;
  }

  @Override
  public final int size() {
    return this.size;
  }

  public final void appendDouble(double value) {
    this.ensureMutable();
    int size = this.size;
    double[] array = this.data;
    // Grows only when every slot is used.
    if (size == array.length) {
      double[] grown = new double[CommonUtils.scaleAndOffset(size, 3, 2, 1)];
      System.arraycopy(array, 0, grown, 0, size);
      this.data = grown;
      array = grown;
    }

    this.size = size + 1;
    array[size] = value;
    ++this.modCount;
  }
}
