package unnamed;

/**
 * Holder whose role is chosen by a byte kind. Kind 15: the binding of the shared toolbar layout,
 * whose root is the Toolbar.
 */
public final class ToolbarBinding {
    public final byte kind;
    public final Object root;

    public ToolbarBinding(byte kind, Object root) {
        this.kind = kind;
        this.root = root;
    }
}
