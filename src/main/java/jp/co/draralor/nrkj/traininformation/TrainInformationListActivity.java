/*
 * Shows an expandable list of four groups of service status, filled from JSON files that a
 * TicketTask request leaves in storage. onCreate and onConfigurationChanged both build the views,
 * replace the shared static groups array, start a type 3 request and attach the click listeners.
 * handleResult then dispatches on requestType. A type 3 result reloads each group from its stored
 * file, adds a placeholder row to an empty group, and rebinds the adapter with all groups
 * expanded. Types 64, 65 and 66 handle the registration steps of requestTicketInfo and a live
 * route filter reply.
 */
package jp.co.draralor.nrkj.traininformation;

import unnamed.SessionState;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.live.LiveSelectRoute;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.MediaUtils;
import unnamed.TrafficInfo;
import unnamed.AirportTrafficInfo;
import unnamed.TaggedCallbackHandler;
import unnamed.StorageUtil;
import unnamed.ExpandableChildClickHandler;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.GroupClickListener;
import unnamed.PositiveClickListener;
import unnamed.AppUtils3;
import unnamed.TrainInfoClickListener;
import unnamed.TrainInformationGroup;
import unnamed.MyTrainInfoItem;
import unnamed.Holder;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.AppState;
import unnamed.FerryInfoItem;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

public class TrainInformationListActivity extends BaseTabActivity {
	public ExpandableListView listView;
	public Holder mAdapter;
	/**
	 * Records which request is in flight, so handleResult can read the bare integer result: 3 for
	 * the status list, 64 and 66 for the two steps of requestTicketInfo, and 65 for the
	 * LiveFilterRoute reply.
	 */
	public byte requestType = 0;
	/**
	 * Appended after the Rail parameter in requestTicketInfo; it starts empty.
	 */
	public String railParam = "";
	/**
	 * Static, so every instance shares it. handleResult fills index 0 from train_information, 1
	 * from air_information, 2 from ferry_information and 3 from my_train_information. Both
	 * onCreate and onConfigurationChanged replace all four entries before the adapter is built.
	 */
	public static final TrainInformationGroup[] groups= new TrainInformationGroup[4] ;

	/**
	 * Set when the area choice dialog is opened from the options menu.
	 */
	public MenuItem areaMenuItem;
	
    /**
     * Registered at construction, since the Activity Result API requires registration before the
     * activity starts. The handler tagged 24 receives the result of the LiveSelectRoute screen
     * launched from handleResult.
     */
    public final ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallbackHandler((byte) 24, this));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Toolbar setup sits in try blocks, so a missing toolbar or action bar leaves the screen
		// working without a title.
		final Toolbar toolbar = (Toolbar) findViewById(R.id.dep_xxt_toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.traininfo_main_title);
			setTitle(R.string.traininfo_main_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {
		}
		if (DeviceUtils.isTablet()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		}

        // The groups are replaced before the request starts, so handleResult fills the item lists
        // of these new objects.
        groups[0] = new TrainInformationGroup(getString(R.string.string_traininfo_all), (byte) 0x1);
        groups[1] = new TrainInformationGroup(getString(R.string.string_traininfo_air), (byte) 0x1);
        groups[2] = new TrainInformationGroup(getString(R.string.string_traininfo_ferry), (byte) 0x1);
        groups[3] = new TrainInformationGroup(getString(R.string.string_traininfo_my), (byte) 0x1);

		listView = (ExpandableListView) findViewById(R.id.traininfo_list);
		listView.setGroupIndicator(null);
		// The adapter is built here but only attached in handleResult, once the lists are loaded.
		mAdapter = new Holder(this, this);

		setupTabTexts(3);

		// The result goes to handleResult, which reads the requestType set by this call.
		requestTrainInfo();
		setupListeners();

    if (getResources().getConfiguration().hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Toast.makeText(this.self, R.string.traininfo_use_can, Toast.LENGTH_LONG).show();
		}

		if (!DeviceUtils.isTablet()) {
			removeTopBanner();
			hideSplashImage();
			updateBottomBanner();
		}
	}

    /**
     * Attaches the group and child click handlers to the list. On tablets, when the ticket buttons
     * exist, each of the three gets a listener tagged 0 to 2. It is called again after
     * onConfigurationChanged because those views are inflated anew.
     */
    public final void setupListeners() {
        listView.setOnGroupClickListener(new GroupClickListener((byte) 0));
        listView.setOnChildClickListener(new ExpandableChildClickHandler(this, (byte) 5));
        if (DeviceUtils.isTablet() && ticketButton1 != null) {
            ticketButton1.setOnClickListener(new TrainInfoClickListener(this, (byte) 0));
            ticketButton2.setOnClickListener(new TrainInfoClickListener(this, (byte) 1));
            ticketButton4.setOnClickListener(new TrainInfoClickListener(this, (byte) 2));
        }
    }

	@Override
	public final void onDestroy() {
		removeTopBanner();
		super.onDestroy();
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
		// KeyEvent.ACTION_DOWNのみ処理する
		return super.dispatchKeyEvent(event);
		}
		// Keys 5 (main row or keypad) and the red programmable key reload the list, and the blue
		// key opens route search. Each handled key returns true, so it is consumed.
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_NUMPAD_5:
			requestTrainInfo();
			return true;
		case KeyEvent.KEYCODE_PROG_RED:
			requestTrainInfo();
			return true;
			// 検索
		case KeyEvent.KEYCODE_PROG_BLUE:
			StorageUtil.launchActivity(this, RouteSearchActivity.class, true);
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the whole layout, so every view reference below (toolbar, listView, adapter,
		// tab texts, listeners) must be fetched and wired again. The list is fetched again rather
		// than kept.
		contentLayoutId = R.layout.traininformationlist;
		setContentView(R.layout.traininformationlist);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.dep_xxt_toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.traininfo_main_title);
			setTitle(R.string.traininfo_main_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {
		}
		;
		try {
			// Applies the theme colour to the toolbar; a failure is ignored.
			findViewById(R.id.dep_xxt_toolbar).setBackgroundColor(ThemeColors.getThemeColor());
		} catch (Exception e) {
		}
		;
		if (DeviceUtils.isTablet()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		}

        groups[0] = new TrainInformationGroup(getString(R.string.string_traininfo_all), (byte) 0x1);
        groups[1] = new TrainInformationGroup(getString(R.string.string_traininfo_air), (byte) 0x1);
        groups[2] = new TrainInformationGroup(getString(R.string.string_traininfo_ferry), (byte) 0x1);
        groups[3] = new TrainInformationGroup(getString(R.string.string_traininfo_my), (byte) 0x1);

		listView = (ExpandableListView) findViewById(R.id.traininfo_list);
		listView.setGroupIndicator(null);
		mAdapter = new Holder(this, this);
		setupTabTexts(3);
		requestTrainInfo();
    setupListeners();

    if (getResources().getConfiguration().hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Toast.makeText(this.self, R.string.traininfo_use_can, Toast.LENGTH_LONG).show();
		}

		if (!DeviceUtils.isTablet()) {
			removeTopBanner();
			hideSplashImage();
			updateBottomBanner();
		}
		// A configuration change handled in place does not pass through onResume, so the tab
		// buttons and the list redraw are refreshed here directly.
		updateTicketButton();
		listView.invalidateViews();
	}

	@Override
	public final void onResume() {
		super.onResume();
		;
		try {
			// Applied again on every resume, so a changed theme colour is picked up when the
			// screen returns.
			findViewById(R.id.dep_xxt_toolbar).setBackgroundColor(ThemeColors.getThemeColor());
		} catch (Exception e) {
		}
		;
		if (!DeviceUtils.isTablet()) {
			hideSplashImage();
			updateBottomBanner();
		}
		updateTicketButton();
		listView.invalidateViews();

	}

	/**
	 * Passes the ticket_on drawable and tab index 4 to setupTabButtons.
	 */
	public final void updateTicketButton() {
		Drawable ticket = AppSettings.getDrawable(R.drawable.icon_ticket_on);
		LinearLayout menubar = (LinearLayout) findViewById(R.id.menubar);
		if (menubar != null) {
			Button traininfo = (Button) menubar.findViewById(R.id.menubar_btn_traininfo);
		}
		setupTabButtons(ticket, 4, false);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (DeviceUtils.isTablet()) {
			findViewById(R.id.traininfo_list).requestFocus();
		}
	}

	/**
	 * Menu bar buttons carry their tab index as a view tag. Index 4 is the one this screen passes
	 * to setupTabButtons, so a tap on it returns without navigating, and any other index goes to
	 * AppUtils3.openMenuBarItem. A tag that is not an integer throws NumberFormatException.
	 */
	public void onClickMenuBarItem(View v) {
		int id = Integer.parseInt(v.getTag().toString());

		if (id == 4) {
			return;
		}

		AppUtils3.openMenuBarItem(self, id);
	}

	/**
	 * Returns without any request when checkPlayServices fails. With no purchase id it sends type
	 * 64 with an empty URL, and handleResult calls this method again when that request returns
	 * 130. With an id it builds the URL from buildPushUrl(1) plus the encoded id as Uid, TermId=1,
	 * railParam as Rail, the settings query params and, if a push user id is stored, Sid, then
	 * sends it as type 66.
	 */
	public final void requestTicketInfo() {
		if (!AppSettings.checkPlayServices(this)) {
			return;
		}

		String purchaseID = AppSettings.getPurchaseId();
		if (purchaseID.equals("")) {
			requestType = 64;
			httpTask = new TicketTask(this);
			httpTask.execute(this, "", Integer.valueOf(64));
			return;
		}
		
		
		StringBuilder builder = StringUtils2.appendPair(AppSettings.buildPushUrl(1) + "?Uid=" + MediaUtils.urlEncode(purchaseID) + "&TermId=1", "&Rail=");
		String url = CommonUtils.appendEncoded(railParam, builder);
		url = url.concat(SettingActivity.getQueryParams());
		String pushUserId = AppSettings.getStringOrDefault("push_user_id", "");
		if (!TextUtils.isEmpty(pushUserId)) {
			url = CommonUtils.concat3(url, "&Sid=",pushUserId);
		}
		requestType = 66;
		httpTask = new TicketTask(this);
		httpTask.execute(this, url, Integer.valueOf(66));
	}

	/**
	 * Sends type 3 with a null URL; the result is handled in the final else branch of
	 * handleResult.
	 */
	public final void requestTrainInfo() {
		requestType = 3;
		httpTask = new TicketTask(this);
		httpTask.execute(this, null, Integer.valueOf(3));
	}

	@Override
	public final void initViews() {
		// Only records the layout id, the same one that onConfigurationChanged inflates.
		contentLayoutId = R.layout.traininformationlist;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Tablets get no menu items. onPrepareOptionsMenu returns early for them too, so findItem
		// there only runs on the phone menu.
		if (DeviceUtils.isTablet()) {
			return true;
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.traininfolist_menu, menu);
		inflater.inflate(R.menu.common_infolist_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

  @Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (DeviceUtils.isTablet()) {
			return true;
		}
		MenuItem selectArea = menu.findItem(R.id.traininfo_area);
		// The stored traininfo_area setting (default 0) indexes R.array.areas, so a stored 2
		// titles the item with the third area name. The stored value must stay within the array.
		selectArea.setTitle(this.getResources().getStringArray(R.array.areas)[AppSettings.getInt(0, "traininfo_area")]);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.infomation_refresh) {
			requestTrainInfo();

		} else if (item.getItemId() == R.id.traininfo_area) {
			// Opens a single-choice dialog over the same areas array with the stored choice
			// checked. The listener tagged 9 handles the selection, and cancel only closes the
			// dialog.
			MetadataHelper.logEventWithLabel("onOptionsItemSelected", "TrainInfomationListArea");
			areaMenuItem = item;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("鉄道運行情報絞り込み");
			builder.setSingleChoiceItems(getResources().getStringArray(R.array.areas), AppSettings.getInt(0, "traininfo_area"),
					new PositiveClickListener((byte) 9, this))
					.setNegativeButton(getString(R.string.title_common_label_cancel), null)
					.show();
		}
		// Both handled items still fall through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {
		// The result must be an Integer, or the cast throws. -11000 shows a dialog and skips all
		// list handling.
		int ret = (Integer) result;
		if (ret == -11000) {
			showAlertDialog(this);
			return;
		}

		if (requestType == 65) {
			// The type 65 reply is read from the LiveFilterRoute storage file as EUC-JP text.
			BufferedInputStream stream = SessionState.openStorageFile("LiveFilterRoute");
			if (ret > 0 && stream != null) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "EUC_JP"));
					String line;
					String xml = "";

					// Lines are joined without their line breaks before parsing.
					while ((line = reader.readLine()) != null) {
						xml += line;
					}

					reader.close();

					// errorCode stays -1 when there is no err element or its text is not a number,
					// and any negative value counts as failure. For example, an err text of 0
					// passes and opens LiveSelectRoute.
					int errorCode = -1;
					String errorMsg = null;
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(new StringReader(xml));

					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						// After reading the err text the parser rests on the TEXT event, so the
						// msg test below fails this round and the next call moves on.
						if (eventType == XmlPullParser.START_TAG && parser.getName().equals("err")) {
							eventType = parser.next();
							if (eventType == XmlPullParser.TEXT) {
								try {
									errorCode = Integer.parseInt(parser.getText().trim());
								} catch (NumberFormatException e) {
								}
							}
						}

						// Because && short-circuits, parser.next() runs only on a msg start tag;
						// it steps onto the text that errorMsg takes.
						if (eventType == XmlPullParser.START_TAG && parser.getName().equals("msg")
								&& parser.next() == XmlPullParser.TEXT) {
							errorMsg = parser.getText();
						}

						eventType = parser.next();
					}

					if (errorCode < 0) {
						if (errorMsg != null) {
							TaggedAdapter.showAlert(this, errorMsg);
						} else {
							TaggedAdapter.showAlert(this, getString(R.string.live_network_unsuccessful));
						}
						return;
					}

					Intent next = new Intent(this.self, LiveSelectRoute.class);
					launcher.launch(next);
				} catch (IOException | XmlPullParserException e) {
					TaggedAdapter.showAlert(this, getString(R.string.live_network_unsuccessful));
				}
			} else {
				// With ret at most 0 or no file, an opened stream is closed, and the last stored
				// error is shown, or a generic network message if there is none.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
				String errorMsg = AppState.getLastError();
				if (errorMsg != null) {
					TaggedAdapter.showAlert(this, errorMsg);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.live_network_unsuccessful));
				}
			}
			
		} else if (requestType == 64) {
			// 130 ends the first step, so requestTicketInfo runs again to continue registration.
			if (ret == 130) {
				requestTicketInfo();
			} else {
				String errorMsg = AppState.getLastError();
				if (errorMsg != null) {
					TaggedAdapter.showAlert(this, errorMsg);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.repair_connect_error));
				}
			}
		} else if (requestType == 66) {
			if (ret == 132) {
				// 132 means success; the message returned by AppSettings.registerPushUser is
				// shown.
				TaggedAdapter.showAlert(this.self, AppSettings.registerPushUser(self));
			} else {
				String errorMsg = AppState.getLastError();
				if (errorMsg != null) {
					TaggedAdapter.showAlert(this, errorMsg);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.repair_connect_error));
				}
			}
		} else {
			// A negative result shows an error but does not stop the reload below, so whatever is
			// in the storage files is still loaded.
			if (ret < 0) {
				String errorMsg = AppState.getLastError();
				if (errorMsg != null) {
					TaggedAdapter.showAlert(this, errorMsg);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.traininfo_fetch_failed));
				}
			}

			// Air and ferry lists are only refreshed after the train list was loaded
			boolean trainLoaded = false;
			// Groups 0 and 3 are cleared and refilled under the activity lock. If
			// train_information is missing, both stay empty and trainLoaded stays false. A parse
			// exception is swallowed, leaving the lists as far as they were filled.
			synchronized (this) {
				ArrayList infos = groups[0].items;
				infos.clear();
				groups[3].items.clear();
				try {
					BufferedInputStream stream = SessionState.openStorageFile("train_information");
					if (stream != null) {
						TrafficInfo.parseList(infos, new JSONObject(SessionState.readAllLines(stream)));
						stream = SessionState.openStorageFile("my_train_information");
						if (stream != null) {
							MyTrainInfoItem.parseList(groups[3].items, new JSONObject(SessionState.readAllLines(stream)));
						}
						// An empty group gets one placeholder row marked noDetail. Here group 0
						// with no entries shows the traininfo_training_ok text.
						if (infos.size() == 0) {
							TrafficInfo item = new TrafficInfo(0);
							item.titleSuffix = getString(R.string.traininfo_training_ok);
							item.noDetail = true;
							infos.add(item);
						}
						if (groups[3].items.size() == 0) {
							MyTrainInfoItem item = new MyTrainInfoItem(3);
							item.title = getString(R.string.traininfo_no_regist);
							item.direction = "";
							item.status = "";
							item.noDetail = true;
							groups[3].items.add(item);
						}
						trainLoaded = true;
					}
				} catch (Exception e) {
				}
			}

		if (trainLoaded) {
		synchronized(this) {
			ArrayList infos = groups[1].items;
			infos.clear();

			try {
				// A JSON error is logged and leaves group 1 cleared or only partly filled.
				JSONObject jobj = new JSONObject(SessionState.readAllLines(SessionState.openStorageFile("air_information")));
				AirportTrafficInfo.parseInfos(infos, jobj);
				
				if (infos.size() == 0) {
					
					AirportTrafficInfo info = new AirportTrafficInfo(1);
					String titleSuffix = getString(R.string.traininfo_airline_ok);
					info.status = "";
					info.direction = titleSuffix;
					info.noDetail = true;
					infos.add(info);
				}
			} catch (JSONException e) {
				AppHelper.logException(e);
			}
		}

		synchronized(this) {
			ArrayList infos = groups[2].items;
			infos.clear();
			try {
				// A missing ferry_information file leaves group 2 empty, without a placeholder.
				BufferedInputStream stream = SessionState.openStorageFile("ferry_information");
				if (stream != null) {
					JSONObject jobj = new JSONObject(SessionState.readAllLines(stream));
					FerryInfoItem.parseList(infos, jobj);
					
					if (infos.size() == 0) {
						FerryInfoItem item = new FerryInfoItem(2);
						item.direction = getString(R.string.traininfo_ferry_ok);
						item.status = "";
						item.noDetail = true;
						infos.add(item);
					}
				}
			} catch (JSONException e) {
				AppHelper.logException(e);
			}
		}
		}
			// Runs for each result outside types 64, 65 and 66, even when loading failed. Setting
			// the adapter resets the expansion state, so every group is expanded again.
			listView.setAdapter(mAdapter);
			int groupCount = mAdapter.getGroupCount();

			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}

		}
	}
}
