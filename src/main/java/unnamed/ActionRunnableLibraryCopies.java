package unnamed;

/*
 * Library copies moved unchanged out of ActionRunnable, left out of the build: kind 0, the torch
 * runnable of zxing-android-embedded's AmbientLightManager (made only by the ProximitySensorListener
 * copy). zxing-android-embedded is on the class path whole and no app code makes this kind.
 */
final class ActionRunnableLibraryCopies implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ProximitySensorListener)this.target).callback.onFlagChanged(this.flag);
                break;
        }
    }

    ActionRunnableLibraryCopies(Object target, boolean flag, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
