package unnamed;

/**
 * One list update. Per toString, type 1 is add, 2 remove, 4 update and 8 move.
 */
public final class ListDiffOp {
  public byte type;
  public int positionStart;
  public Object payload;
  public int positionEnd;

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o instanceof ListDiffOp) {
      ListDiffOp other = (ListDiffOp)o;
      byte type = this.type;
      byte otherType = other.type;
      if (type != otherType) {
        return false;
      } else if (type == 8 && Math.abs(this.positionEnd - this.positionStart) == 1 && this.positionEnd == other.positionStart && this.positionStart == other.positionEnd) {
        return true;
      } else if (this.positionEnd != other.positionEnd) {
        return false;
      } else if (this.positionStart != other.positionStart) {
        return false;
      } else {
        Object payload = this.payload;
        Object otherPayload = other.payload;
        return payload != null ? payload.equals(otherPayload) : otherPayload == null;
      }
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // The payload is left out of the hash.
    return ((this.type  * 31) + this.positionStart)  * 31 + this.positionEnd;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // The identity hash tells instances apart in logs.
    builder.append(Integer.toHexString(System.identityHashCode(this))).append("[");
    byte type = this.type;
    String label;
    if (type != 1) {
      if (type != 2) {
        if (type != 4) {
          if (type != 8) {
            label = "??";
          } else {
            label = "mv";
          }
        } else {
          label = "up";
        }
      } else {
        label = "rm";
      }
    } else {
      label = "add";
    }

    // "c:" shows positionEnd, with no comma before it.
    builder.append(label).append(",s:").append(this.positionStart).append("c:").append(this.positionEnd).append(",p:").append(this.payload).append("]");
    return builder.toString();
  }
}
