package unnamed;

import android.window.OnBackInvokedCallback;

import com.elvovia.ad.AdActivity;

// Kinds/members of BackCallbackDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
// (Types 0 to 3: the FiveAd SDK's AdActivity back handling (AdActivity, com.elvovia.ad.f and its logger are in no file nor in
// the SDK stub), Reloadable, BackPressHandler and ControlPointY, which no file holds. No file makes a BackCallbackDispatcher.)
final class BackCallbackDispatcherUnreached implements OnBackInvokedCallback {
  public final byte type;
  public final Object target;

  BackCallbackDispatcherUnreached(byte type, Object target) {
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
  }
  }
}
