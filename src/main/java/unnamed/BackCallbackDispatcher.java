package unnamed;

import android.window.OnBackInvokedCallback;

import com.elvovia.ad.AdActivity;

/**
 * One back callback for several targets. type picks the action, and target must be of the matching
 * class or the cast throws.
 */
public final class BackCallbackDispatcher implements OnBackInvokedCallback {
  public final byte type;
  public final Object target;

  public BackCallbackDispatcher(byte type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onBackInvoked() {
    byte type = this.type;
    Object target = this.target;
    switch (type) {
      case 0:{
          AdActivity adActivity = (AdActivity)target;
          com.elvovia.ad.f activity = adActivity.a;
          // With no inner object to ask, back simply closes the activity.
          if (activity == null) {
            adActivity.finish();
            return;
          }
          try {
            if (activity.h.c()) {
              activity.h();
            }
          } catch (Exception e) {
            activity.A.c(com.elvovia.ad.internal.logger.b.b(e));
          }
          return;
        }
      case 1:
          ((Reloadable)target).reload();
          return;
      case 2:
          ((BackPressHandler)target).handleBack();
          return;
      case 3:
          ((ControlPointY)target).invoke();
          return;
      // Any other type runs target as a Runnable.
      default:
          ((Runnable)target).run();
  }
  }
}
