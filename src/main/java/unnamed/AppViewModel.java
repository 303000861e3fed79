/*
 * A view model that adds nothing to BaseViewModel beyond passing the Application through.
 */
package unnamed;

import android.app.Application;

public class AppViewModel extends BaseViewModel {

    public AppViewModel(Application application) {
        super(application);
    }
}
