/*
 * Supplies a PickResult from a byte kind fixed at construction. resolve returns PickResult.DEFAULT
 * for every kind. toString passes the simple class name to ToStringWriter for kind 0 and gives
 * "BUFFER_PICKER" for any other kind.
 */
package unnamed;

public final class BufferPicker extends FallbackProvider {
    public final byte kind;


    public BufferPicker(byte kind) {
        super();
        this.kind = kind;
    }


    @Override
    public final PickResult resolve(PickArgs args) {
        byte kind = this.kind;
        switch (kind) {
            case 0:
                return PickResult.DEFAULT;
        }

        return PickResult.DEFAULT;
    }

    @Override
    public final String toString() {

        byte kind = this.kind;

        switch (kind) {
            case 0: {
                return new ToStringWriter(BufferPicker.class.getSimpleName()).toString();
            }
        }

        return "BUFFER_PICKER";
    }
}
