// Kinds/members of TaskRunner3 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.location.Geocoder;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.personal.PersonalInputActivity;

// Kinds 5, 6, 7, 10, 17 and 26 and the default branch of TaskRunner3, moved here unchanged (kind 7
// is made only by RouteStateConsumerUnreached).
public final class TaskRunner3Unreached implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public TaskRunner3Unreached(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 5:
                FeatureGroup featureGroup = (FeatureGroup) first;
                BicycleMapBinding bicycleMapBinding = (BicycleMapBinding) second;
                Set hashSet = new HashSet();
                if (featureGroup != null) {
                    hashSet.addAll((Set) featureGroup.members);
                }
                ((GroupHolder) bicycleMapBinding.group).getClass();
                return;
            case 6:
                BooleanCallback booleanCallback = (BooleanCallback) first;
                Consumer2 consumer2 = (Consumer2) second;
                ResultEvent resultEvent = (ResultEvent) ((MainThreadFuture) booleanCallback.future).getValue();
                // When the future has no value yet, the consumer is not called at all.
                if (resultEvent != null) {
                    consumer2.accept(resultEvent.value);
                    return;
                }
                return;
            case 7:
                Map.Entry entry = (Map.Entry) first;
                ResultEvent entryEvent = (ResultEvent) second;
                Consumer2 entryConsumer = (Consumer2) entry.getKey();
                // Fails with NullPointerException on a null event before the consumer is reached.
                entryEvent.getClass();
                entryConsumer.accept(entryEvent.value);
                return;
            case 10:
                SetHolder setHolder = (SetHolder) first;
                TypedHolder typedHolder = (TypedHolder) second;
                setHolder.resultRef.set(setHolder.compute(typedHolder, setHolder.baseValue, 0));
                return;
            case 17:
                EventHolder eventHolder = (EventHolder) first;
                ((EventListener3) second).onEvent(eventHolder);
                return;
            case 26:
                ActivityHolder2 dialogHolder = (ActivityHolder2) first;
                AlertDialog.Builder builder = (AlertDialog.Builder) second;
                // A dialog is never shown on a finishing activity, because its window token may
                // already be gone.
                if (dialogHolder.activity.isFinishing()) {
                    return;
                }
                builder.show();
                return;
            default:
                ActivityHolder2 activityHolder2 = (ActivityHolder2) first;
                AlertDialog.Builder fallbackBuilder = (AlertDialog.Builder) second;
                if (activityHolder2.activity.isFinishing()) {
                    return;
                }
                fallbackBuilder.show();
                return;
        }
    }
}
