/*
 * Holds a type tag and an enabled flag; each constructor fixes the tag and sets the flag its own
 * way. The track constructor (type 1) reads leading bits from a sample buffer and either sets the
 * flag or throws FragmentationException. The single-byte constructor sets the flag from whether
 * QuirkRegistry holds a SurfaceOrderQuirk, except for type 5. The Looper constructor (type 4)
 * attaches the provider to the given looper and then to the main looper. toString gives a custom
 * text only for type 0.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.nio.ByteBuffer;

public final class FragmentationCheck implements Mp4ParseResult {
    public static final FragmentationCheck TRUE_INSTANCE = new FragmentationCheck((byte) 0, true);
    public static final FragmentationCheck FALSE_INSTANCE = new FragmentationCheck((byte) 0, false);
    public final byte type;
    public boolean enabled;

    public FragmentationCheck(CoroutineAwaiter versionContextProxy, SampleBox track) throws FragmentationException {
        this.type = 1;
        int type = track.type;
        ByteBuffer buffer = track.buffer;
        // Only track types 6 and 3 are accepted.
        AppUtils3.checkValid(type == 6 || type == 3);
        // A buffer shorter than 4 bytes yields a shorter header, so get reads exactly what
        // remains. The read-only view has its own position, so the track's buffer is not advanced.
        int length = Math.min(4, buffer.remaining());
        byte[] header = new byte[length];
        buffer.asReadOnlyBuffer().get(header);
        BitReader reader = new BitReader(header, length);
        // getClass() here fails with NullPointerException if versionContextProxy is null.
        versionContextProxy.getClass();
        // A set first bit disables the check. Otherwise 2 bits are read, and a set flag after them
        // throws; one extra flag is read first unless those 2 bits are 0 or 3.
        if (reader.readFlag()) {
            this.enabled = false;
        } else {
            int bits = reader.readBits(2);
            if (reader.readFlag()) {
                if (bits != 3 && bits != 0) {
                    reader.readFlag();
                }

                reader.finish();
                throw new FragmentationException();
            }

            this.enabled = true;
        }

    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }

    }

    @Override
    public String toString() {
        switch(this.type) {
        case 0:
            // For type 0 the text reports the opposite of enabled as the expected value.
            return "IncorrectFragmentation{expected=" + !this.enabled + '}';
        default:
            return super.toString();
        }
    }

    public FragmentationCheck(byte type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public FragmentationCheck(byte type) {
        this.type = type;

        if(type == 5){
            return;
        }
        this.enabled = QuirkRegistry.INSTANCE.find(SurfaceOrderQuirk.class) != null;
    }

    public FragmentationCheck(Context context, Looper looper, LooperProvider provider) {
        this.type = 4;
        context.getApplicationContext();
        provider.attach(looper, null);
        provider.attach(Looper.getMainLooper(), null);
    }
}
