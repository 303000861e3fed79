/*
 * Shows an error-log screen with a toolbar, titles from string resources and a log text that is
 * always set to "no data". Both setContentView overloads are overridden to give the status and
 * navigation bars a light appearance and to attach an insets listener to the content frame. The
 * layout set in onCreate therefore goes through that path before the toolbar is looked up.
 */
package jp.co.draralor.nrkj.config;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import jp.co.evvetro.ppsdk.geo.R;

import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.WindowInsetsPaddingListener;

public class DebugErrorLogActivity extends AppCompatActivity
{
	public static final int defaultValue = 0;


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_error_log);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		try
		{
			toolbar.setTitle(getResources().getString(R.string.title_activity_debug_error_log));
			setTitle(getResources().getString(R.string.title_activity_debug_error_log));
			((TextView) findViewById(R.id.displayTitle)).setText(getResources().getString(R.string.setting_421_error_log));
			// The title calls and this system-bar flag share one try block, so a failure in an
			// earlier line skips the flag. Any exception is logged.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		catch (Exception exception)
		{
			AppHelper.logException(exception);
		}
		// On tablets the toolbar is hidden, and any failure while hiding it is ignored.
		if (DeviceUtils.isTablet() && toolbar != null)
		{
			try
			{
				toolbar.setVisibility(View.GONE);
			}
			catch (Exception exception)
			{
			}
		}
		((TextView)findViewById(R.id.log_data)).setText("no data");
	}

	// Light system bars and inset padding on the content view
	@Override
	public final void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Light status and navigation bars through androidx's insets controller.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
		// The listener goes on android.R.id.content, the frame that holds the inflated layout. A
		// later setContentView call replaces the listener set by an earlier one.
		View content = findViewById(android.R.id.content);
		WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener((byte) 9);
		ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);
	}

	// Light system bars and inset padding on the content view
	@Override
	public final void setContentView(View view)
	{
		super.setContentView(view);
		// Light status and navigation bars through androidx's insets controller.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
		View content = findViewById(android.R.id.content);
		WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener((byte) 9);
		ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);
	}
}
