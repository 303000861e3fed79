/*
 * Value object wrapping one int: instances are equal exactly when their ints match, the int is the
 * hash code, and toString prefixes it with the class name.
 */
package unnamed;

public final class Mp4AlternateGroup implements Coordinate {

  public final int value;

  public Mp4AlternateGroup(int alternateGroupCount) {
    this.value = alternateGroupCount;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Mp4AlternateGroup)) {
      return false;
    }
    Mp4AlternateGroup that = (Mp4AlternateGroup) obj;
    return this.value == that.value;
  }

  @Override
  public final int hashCode() {
    return this.value;
  }

  @Override
  public final String toString() {
    return "Mp4AlternateGroup: " + this.value;
  }
}
