/*
 * Shows a dialog listing route names for the route filter, read from the stored file
 * "LiveFilterRoute" as EUC-JP XML. Each syn element adds one row, with its petname text when
 * present and its name text otherwise. Row taps go to an ItemClickDispatcher.
 */
package jp.co.draralor.nrkj.live;

import unnamed.SessionState;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.ItemClickDispatcher;

public class LiveSelectRoute extends BaseDialogActivity {
	public ListView listView;
	public static final int defaultIndex = 0;

	@Override
    public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_select_route);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		TextView header = (TextView)findViewById(R.id.dialog_header);
		header.setText(R.string.livelist_info_filter_route_title);

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new ItemClickDispatcher((byte) 15, this));

		ArrayList list = new ArrayList();
		String attrName = "";
		String attrPetName = "";
		String content = "";
		BufferedInputStream fs =  SessionState.openStorageFile("LiveFilterRoute");
		// Without the stored file the method returns before any adapter is set, so the list stays
		// empty.
		if (fs == null) {
			return;
		}
		try {

			XmlPullParser xpp = Xml.newPullParser();

			BufferedReader br = new BufferedReader(new InputStreamReader(fs, "EUC_JP"));
			String line;
			while ( (line=br.readLine()) != null) {
				// Lines are joined with no separator, so text broken across two lines is run
				// together directly.
				content += line;
			}
			br.close();

			xpp.setInput(new StringReader(content));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("name")) {  	//路線名
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						attrName = xpp.getText();
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("petname")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						attrPetName = xpp.getText();
					}
				}
				// Example: a syn with name A and petname B adds B, and one with only name A adds
				// A. A syn with neither adds an empty string. Both values are reset for the next
				// syn.
				if (eventType == XmlPullParser.END_TAG && xpp.getName().equals("syn")) {
					if (attrPetName.length() > 0) {
						list.add(attrPetName);
					}
					else {
						list.add(attrName);
					}
					attrName = "";
					attrPetName = "";
				}
				eventType = xpp.next();
			}
		}
		catch (UnsupportedEncodingException e) {
		}
		catch (Exception e) {
			// After any other error, the names collected so far are still shown.
			AppHelper.logException(e);
		}

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.listview_item_string, list);
		listView.setAdapter(adapter);
	}

	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key is consumed, so it does nothing in this dialog.
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
}
