/*
 * View-model base that keeps the Application it is given in a public final field.
 */
package unnamed;

import android.app.Application;

public abstract class ApplicationViewModel extends AndroidViewModelBase {
    public final Application application;

    public ApplicationViewModel(Application application) {
        super();
        this.application = application;
    }
}
