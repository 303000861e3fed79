// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): follows the host activity and sets the SDK status from the app code (ONLINE with a valid code, APPCODEINVALID without); no reward server is reached.
package df;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ef.AppCodeStore;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardListener;
import jp.co.valvilio.reward.rewardsdk.api.status.Status;

public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return current.get();
    }

    public void onCreate(Activity activity) {
        current = new WeakReference<>(activity);
        AppCodeStore.getInstance(activity).load(activity);
    }

    public void onStart(Activity activity) {
        current = new WeakReference<>(activity);
        String appCode = AppCodeStore.getInstance(activity).getAppCode();
        setStatus(AppCodeStore.isValid(appCode) ? Status.ONLINE : Status.APPCODEINVALID);
    }

    public void onSdkStart(Activity activity) {
        onStart(activity);
    }

    public void onSdkInitialize(Activity activity) {
        onCreate(activity);
    }

    public void onResume(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy() {
        current = new WeakReference<>(null);
    }

    public boolean isNotificationPresented() {
        return false;
    }

    public void setStatus(Status status) {
        RakutenReward.getInstance().setStatus(status);
        RakutenRewardListener listener = RakutenReward.getInstance().getListener();
        if (listener != null) {
            listener.onSDKStateChanged(status);
        }
    }
}
