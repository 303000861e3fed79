/*
 * Hosts the my-point screens as two tabs, each started from an Intent: one opens ARSRegMyPoint and
 * the other opens ARSDelMyPoint. A tab-change callback is registered but does nothing.
 */
package jp.co.draralor.ar;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import jp.co.draralor.nrkj.R;

public class ARSSetMyPoint extends TabActivity implements
		TabHost.OnTabChangeListener
{
	private TabHost tabHost;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reset on entry, so a true value afterwards means a child screen changed the point during
		// this visit.
		ARSGlobals.MYPCHANGE = false;
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("reg").setIndicator(ARSGlobals.resources.getString(R.string.reg), ARSGlobals.resources.getDrawable(android.R.drawable.ic_input_add)).setContent(new Intent(this, ARSRegMyPoint.class)));
		tabHost.addTab(tabHost.newTabSpec("del").setIndicator(ARSGlobals.resources.getString(R.string.del), ARSGlobals.resources.getDrawable(android.R.drawable.ic_delete)).setContent(new Intent(this, ARSDelMyPoint.class)));
		tabHost.setOnTabChangedListener(this);
	}

	public void onTabChanged(String tabId)
	{
	}
}
