// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a PNG given as Base64 text.
package image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

public final class Base64Image {
    private final byte[] bytes;

    public Base64Image(String base64) {
        bytes = Base64.decode(base64, Base64.DEFAULT);
    }

    public BitmapDrawable toDrawable(Context context) {
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
