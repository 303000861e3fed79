/*
 * Immutable description of one navigation argument: its NavType, whether null is allowed, and an
 * optional default value. The constructor rejects contradictory combinations, and equals and
 * hashCode cover all four fields, so equal descriptions hash alike.
 */
package unnamed;

public final class ArgumentInfo {
    public final Object defaultValue;
    public final boolean hasDefaultValue;
    public final boolean nullable;
    public final NavType type;

    public ArgumentInfo(NavType navType, boolean z, Object obj, boolean z2) {
        // A nullable argument is refused when its type does not permit null values.
        if (!navType.isNullableAllowed && z) {
            MultiHandler.throwIllegalArgument(navType.getName() + " does not allow nullable values");
            throw null;
        }
        // This is rejected only when the argument is not nullable, declares a default, and that
        // default is null. For example, nullable=false, hasDefault=true, default=null fails, while
        // hasDefault=false with a null default passes.
        if (z || !z2 || obj != null) {
            this.type = navType;
            this.nullable = z;
            this.defaultValue = obj;
            this.hasDefaultValue = z2;
            return;
        }
        ThrowHelper2.throwIllegalArgument(navType.getName(), "Argument with type ", " has null value but is not nullable.");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ArgumentInfo.class != obj.getClass()) {
            return false;
        }
        ArgumentInfo argumentInfo = (ArgumentInfo) obj;
        if (this.nullable != argumentInfo.nullable || this.hasDefaultValue != argumentInfo.hasDefaultValue || !this.type.equals(argumentInfo.type)) {
            return false;
        }
        // A null default equals only another null default; otherwise the default's own equals
        // decides.
        Object obj2 = this.defaultValue;
        if (obj2 != null) {
            return obj2.equals(argumentInfo.defaultValue);
        }
        if (argumentInfo.defaultValue == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fields combine with the usual 31 multiplier in the order type, nullable, hasDefault,
        // default; a null default adds 0.
        int hashCode = ((((this.type.hashCode() * 31) + (this.nullable ? 1 : 0)) * 31) + (this.hasDefaultValue ? 1 : 0)) * 31;
        Object obj = this.defaultValue;
        return hashCode + (obj != null ? obj.hashCode() : 0);
    }
}
