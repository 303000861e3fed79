/*
 * Runs one of several deferred UI actions, chosen by the byte given at construction, against a
 * target whose runtime class must match that branch or the cast throws. Branches start a station
 * search, scroll a menu, leave or advance the personal input flow, animate a measuring label,
 * flash a game cell, and count and show the game score; any other type makes a LinearLayout
 * visible. Each run does one step, so repeated effects such as the label cycle or the score count
 * depend on the caller running the task again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.listitem.ListItemLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXLifecycleHandler;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitterUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewRateAndRect;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

public final class RunnableTask implements Runnable {

    /**
     * Selects the branch in run and so fixes what class target must be.
     */
    public final byte type;
    public final Object target;

    public RunnableTask(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = 0;
        byte by = type;
        switch (by) {

            case 3:
                ((StationSearchFragment) target).startSearch();
                return;

            case 21:
                final OtherMenuActivity otherMenuActivity = (OtherMenuActivity) target;
                final ResponseParser accountInfo = OtherMenuActivity.accountInfo;
                // scrollTo is absolute, so every run moves the view to 500 pixels down rather than
                // adding to its current offset.
                otherMenuActivity.findViewById(R.id.id_090966).scrollTo(0, 500);
                return;

            case 24:
                final ActivityHolder2 activityHolder2 = (ActivityHolder2) target;
                final PersonalInputActivity activity1 = activityHolder2.activity;
                if (activity1.saveMode) {
                    activity1.finish();
                    return;
                }
                activity1.showStep(1);
                return;

            case 25:
                // The counter is read before it is incremented, so a value of 7 shows one dot and
                // leaves 8, and six runs make one full cycle. Once the int wraps negative the
                // remainder is negative and the default keeps the old text.
                PersonalInputActivity activity2 = (PersonalInputActivity) ((TimerNotifyTask) target).activity;
                // Cycle the trailing dots of the measuring label
                switch (activity2.elapsedSeconds++ % 6) {
                    case 0:
                        activity2.set12AgeHL.setText("計測中");
                        break;
                    case 1:
                        activity2.set12AgeHL.setText("計測中・");
                        break;
                    case 2:
                        activity2.set12AgeHL.setText("計測中・・");
                        break;
                    case 3:
                        activity2.set12AgeHL.setText("計測中・・・");
                        break;
                    case 4:
                        activity2.set12AgeHL.setText("計測中・・・・");
                        break;
                    case 5:
                        activity2.set12AgeHL.setText("計測中・・・・・");
                        break;
                    default:
                        break;
                }
                return;

            case 27:
                PlayActivity activity4 = ((PlayTimerTask) target).activity;
                int correctIndex = activity4.findCorrectIndex();
                // A negative index means no cell is flashed. Otherwise the cell fades in over 500
                // ms and then out over 300 ms, 800 ms in all, and the new set replaces the
                // activity's stored animator.
                if (correctIndex >= 0) {
                    ArrayList<Animator> animatorList = new ArrayList<>();
                    activity4.animator = new AnimatorSet();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity4.cellButtons[correctIndex], "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(500L);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(activity4.cellButtons[correctIndex], "alpha", new float[]{1.0f, 0.0f});
                    objectAnimator1.setDuration(300L);
                    animatorList.add(animator);
                    animatorList.add(objectAnimator1);
                    activity4.animator.playSequentially(animatorList);
                    activity4.animator.start();
                    return;
                }
                return;

            case 28:
                PlayActivity activity5 = ((PlayTimerTask) this.target).activity;
                // Counting happens only while running, and the label changes only on multiples of
                // 100.
                if (activity5.running) {
                    activity5.correctCount++;
                    if (activity5.correctCount % 100 == 0) {
                        // Thousands become the whole part and hundreds the single decimal digit;
                        // e.g. 2300 gives 2 and (2300 - 2000) / 100 = 3, shown as 2.3, while 700
                        // shows 0.7.
                        int intValue = activity5.correctCount / 1000;
                        activity5.scoreText.setText((intValue > 0 ? String.format(Locale.JAPAN, "%d.%d", Integer.valueOf(intValue), Integer.valueOf((activity5.correctCount - (intValue * 1000)) / 100)) : String.format(Locale.JAPAN, "0.%d", Integer.valueOf(activity5.correctCount / 100))));
                        return;
                    }
                    return;
                }
                return;

            // Any type without its own case, 0 included, lands here.
            default:
                ((LinearLayout) target).setVisibility(View.VISIBLE);
        }
    }
}
