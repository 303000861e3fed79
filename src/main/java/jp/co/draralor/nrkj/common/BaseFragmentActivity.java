/*
 * Gives FragmentActivity screens the shared locale hand-off, "STARTCLASS" preference removal,
 * screen logging and RestartActivity registration.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class BaseFragmentActivity extends FragmentActivity {

  @Override
  public final void attachBaseContext(Context base) {
    AppSettings.applyLocale(base, this);
    super.attachBaseContext(base);
  }
  /**
   * Final, so subclasses cannot add their own onCreate and must do their setup in other lifecycle
   * methods.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSettings.removePref("STARTCLASS");

    final String localClassName = getLocalClassName();
    MetadataHelper.logScreen(localClassName);
    RestartActivity.pushActivity(this);
  }
}
