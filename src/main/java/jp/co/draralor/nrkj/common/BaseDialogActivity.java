/*
 * Sets up dialog-style plain activities: locale hand-off to AppSettings, removal of the
 * "STARTCLASS" preference, a theme picked from the font size, then screen logging and
 * RestartActivity registration.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import jp.co.draralor.nrkj.R;

import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class BaseDialogActivity extends Activity {

  @Override
  public final void attachBaseContext(Context base) {
    AppSettings.applyLocale(base, this);
    super.attachBaseContext(base);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppSettings.removePref("STARTCLASS");

    // Same size-to-style mapping as BaseAppCompatSimpleActivity with useAltTheme set, always using
    // the Style1406.. styles; sizes other than 0, 1, 3 and 4 fall back to Style1406ac.
    switch (AppSettings.getFontSize()) {
      case 3:
        setTheme(R.style.Style1406ad);
        break;
      case 4:
        setTheme(R.style.Style1406ae);
        break;
      case 1:
        setTheme(R.style.Style1406af);
        break;
      case 0:
        setTheme(R.style.Style1406b0);
        break;
      case 2:
      default:
        setTheme(R.style.Style1406ac);
        break;
    }

    final String localClassName = getLocalClassName();
    MetadataHelper.logScreen(localClassName);
    RestartActivity.pushActivity(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
