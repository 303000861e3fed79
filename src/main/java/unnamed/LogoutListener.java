package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * After the Google sign-out finished (or failed), the login check continues with the same flags.
 */
public final class LogoutListener implements OnCompleteListener, OnFailureListener {
    private final BaseTabActivity tab;
    private final Context context;
    private final Activity activity;
    private final boolean waitFlag;
    private final boolean forceFlag;

    public LogoutListener(BaseTabActivity tab, Context context, Activity activity, boolean waitFlag, boolean forceFlag) {
        this.tab = tab;
        this.context = context;
        this.activity = activity;
        this.waitFlag = waitFlag;
        this.forceFlag = forceFlag;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        tab.checkLoginState(context, activity, waitFlag, forceFlag);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        AppHelper.logException(e);
    }
}
