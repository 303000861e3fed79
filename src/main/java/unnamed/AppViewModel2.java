/*
 * View model that adds nothing to CredentialLinker and only forwards the Application to it.
 */
package unnamed;

import android.app.Application;

public class AppViewModel2 extends CredentialLinker {
    public AppViewModel2(Application application) {
        super(application);
    }
}
