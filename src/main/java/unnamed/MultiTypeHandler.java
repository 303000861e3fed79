/*
 * Play services task failure listener that keeps a byte tag given at construction and ignores each
 * failure it receives.
 */
package unnamed;



import com.google.android.gms.tasks.OnFailureListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


public class MultiTypeHandler implements OnFailureListener {
    public final byte kind;

    public MultiTypeHandler(final byte kind) {
        super();
        this.kind = kind;
    }

    /**
     * Empty body: the exception is neither logged nor rethrown.
     */
    @Override
    public void onFailure(final Exception ex) {
    }
}
