/*
 * Supplies a MediaSourceBase in one of two modes. Mode 0 treats target as a Class and creates a
 * new instance through its no-argument constructor on each get. Any other mode returns target
 * itself.
 */
package unnamed;

public final class InstanceProvider implements ValueSupplier {
    public final byte mode;
    public final Object target;

    public InstanceProvider(byte mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object get() {
        byte mode = this.mode;
        Object param = this.target;
        switch (mode) {
            case 0:
                Class playerClass = (Class) param;
                Object result = null;
                try {
                    result = ((MediaSourceBase) playerClass.getConstructor(null).newInstance(null));
                } catch (Exception e) {
                    BillingCallbackHub.handleError(e);
                }
                return result;
            default:
                return (MediaSourceBase) param;
        }
    }

}
