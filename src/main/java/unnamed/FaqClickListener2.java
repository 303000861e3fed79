/*
 * Click handler for the FAQ settings screen: mode 0 returns to the other-menu screen, and any
 * other mode just finishes the FAQ screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

public final class FaqClickListener2 implements View.OnClickListener {
  public final FaqSettingActivity activity;
  public final byte mode;

  public FaqClickListener2(FaqSettingActivity faqSettingActivity, byte b) {
    this.mode = b;
    this.activity = faqSettingActivity;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    byte b = this.mode;
    FaqSettingActivity faqSettingActivity = this.activity;
    if (b == 0) {
      int i = FaqSettingActivity.defaultValue;
      Intent intent = new Intent(faqSettingActivity, OtherMenuActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP
      intent.addFlags(67108864);
      // With clear-top, an OtherMenuActivity already in the task is brought forward and the
      // activities above it are closed, instead of a new copy being stacked on top.
      faqSettingActivity.startActivity(intent);
      return;
    }
    int i2 = FaqSettingActivity.defaultValue;
    // Any other mode closes the screen, as the other terminal-mode tab buttons do.
    faqSettingActivity.finish();
  }
}
