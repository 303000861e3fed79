package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A live value whose holder sets it (SavedStateStore) and reads it (TaskRunner3): androidx
 * lifecycle's MutableLiveData.
 */
public class MainThreadFuture extends MutableLiveData {
    public MainThreadFuture() {
    }

    public MainThreadFuture(Object obj) {
        super(obj);
    }
}
