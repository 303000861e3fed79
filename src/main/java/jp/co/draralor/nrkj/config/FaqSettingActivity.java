/*
 * Lists FAQ categories and documents. onCreate requests index.xml under the path given by the
 * "FaqSetting" extra through a TicketTask. handleResult turns the returned XML into LinkItem rows
 * and shows them in the list through a ChoiceArrayAdapter. At the top level, where the path is
 * empty, a fixed set of version, about, privacy, license and location entries is appended after
 * the parsed rows. List clicks go to an ItemClickDispatcher, and results of launched screens go to
 * FaqResultCallback.
 */
package jp.co.draralor.nrkj.config;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.ConsentInformation;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

import org.xmlpull.v1.XmlPullParser;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ConsentManager;
import unnamed.FaqClickListener2;
import unnamed.ItemClickDispatcher;
import unnamed.LanguageUtils;
import unnamed.LinkItem;
import unnamed.StringUtils;
import unnamed.FaqResultCallback;
import unnamed.ChoiceArrayAdapter;
import unnamed.DeviceUtils;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import androidx.activity.result.contract.ActivityResultContracts;

public class FaqSettingActivity extends BaseTabActivity {
	public static final int defaultValue = 0;
	/**
	 * Rows for the list, rebuilt from scratch on every handleResult; the adapter is handed this
	 * same list.
	 */
	public ArrayList items;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.faq_setting;
	}
	/**
	 * Folder prefix of the current index; empty at the top level.
	 */
	public String settingsPath;
	public String title;
	public int selectedIndex;
	public ListView listView;
	/**
	 * Decides whether the fixed entries are added, and is copied to the adapter as headerVisible.
	 */
	public boolean showDefaultItems = true;

	/**
	 * Registered as a field initializer, so registration happens while the activity is
	 * constructed, before it starts, as registerForActivityResult requires.
	 */
	public final ActivityResultLauncher pickerLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new FaqResultCallback(this)
	);

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		// Same key handling as FaqObjectActivity: Back returns RESULT_OK, PROG_BLUE jumps to
		// OtherMenuActivity, and other keys go to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					setResult(RESULT_OK, new Intent());
					finish();
					return true;
				case KeyEvent.KEYCODE_PROG_BLUE:
					final Intent intent = new Intent(this, OtherMenuActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onCreate(final Bundle savedState) {
		contentLayoutId = R.layout.faq_setting;
		super.onCreate(savedState);
		listView = findViewById(R.id.list);
		final Toolbar toolbar = findViewById(R.id.toolbarView);
		setSupportActionBar(toolbar);
		// A missing toolbar makes these calls throw; the error is logged and setup continues.
		try {
			toolbar.setTitle(R.string.MenuType_Support);
			setTitle(R.string.MenuType_Support);
		} catch (final Exception e) {
			AppHelper.logException(e);
		}
		try {
			findViewById(R.id.toolbarView).setBackgroundColor(ThemeColors.getHeaderColor());
		} catch (final Exception e) {
			AppHelper.logException(e);
		}
		if (DeviceUtils.isTvDevice() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (final Exception e) {
			}
		}
		final Bundle bundle = getIntent().getExtras();
		// Starts empty, so a missing extra, or one holding null, means the top-level index.
		settingsPath = "";
		if (bundle != null) {
			final String faqSetting = bundle.getString("FaqSetting");
			if (faqSetting != null) {
				settingsPath = StringUtils.concat(settingsPath, faqSetting, new StringBuilder());
			}
		}

		// the top-level index gets the fixed entries appended
		showDefaultItems = TextUtils.isEmpty(settingsPath);

		httpTask = new TicketTask(this);
		// The path prefix and the fixed file name are joined, then appended to the base XML URL.
		httpTask.execute(this, AppSettings.buildXmlUrl(false)
				+ StringUtils.concat(settingsPath, "index.xml", new StringBuilder()), 6);

		selectedIndex = 0;
		setupTabTexts(13);
		// Clicks are routed through ItemClickDispatcher with code 4.
		listView.setOnItemClickListener(new ItemClickDispatcher((byte) 4, this));
		if (DeviceUtils.isTvDevice() && ticketButton1 != null) {
			ticketButton1.setOnClickListener(new FaqClickListener2(this, (byte) 0));
			ticketButton4.setOnClickListener(new FaqClickListener2(this, (byte) 1));
		}
	}

	@Override
	public final void onResume() {
		final LinearLayout resumeLayout = (LinearLayout)findViewById(R.id.ticket_layout);
		super.onResume();
		if (resumeLayout == null) {
			return;
		}
		resumeLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
	}

	@Override
	public final void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on both gain and loss of window focus, so the list keeps focus on TV.
		if (DeviceUtils.isTvDevice()) {
			findViewById(R.id.list).requestFocus();
		}
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(final Object resultData) {
		final TextView titleText = findViewById(R.id.made_question);
		// Cleared first so that a repeated result neither appends to the old rows nor keeps an old
		// title.
		items = new ArrayList();
		title = null;
		try {
			final XmlPullParser xpp = Xml.newPullParser();
			BufferedReader asset = null;
			try {
				asset = AppState.openResponseReader();
				if (asset == null) {
					throw new Exception();
				}
                String buffer = "";
				String line;
				while (((line = asset.readLine()) != null)) {
                    buffer += line;
					buffer += "\n";
				}
				xpp.setInput(new StringReader(buffer));
			} catch (final Resources.NotFoundException e) {
				throw new Exception();
			} finally {
				if (asset != null) {
					try {
						asset.close();
					} catch (final Exception e) {
					}
				}
			}
			int eventType = xpp.getEventType();
			// Each pass checks the current event against title, subtitle, category and document in
			// turn. An entry's text must directly follow its start tag, or the entry is skipped.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("title")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						title = xpp.getText();
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("subtitle")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						// Type 0 rows carry no target.
						items.add(new LinkItem(0, xpp.getText(), null));
					}
				}
				// Only the first attribute is examined, so the directory attribute must come
				// first. <category directory="x/">Fares</category> becomes a type 1 row titled
				// Fares with target x/.
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("category")
						&& xpp.getAttributeName(0).equals("directory")) {
					final String file = xpp.getAttributeValue(0);
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						items.add(new LinkItem(1, xpp.getText(), file));
					}
				}
				// Documents become type 2 rows whose target is the file attribute, which likewise
				// has to be the first attribute.
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("document")
						&& xpp.getAttributeName(0).equals("file")) {
					final String file = xpp.getAttributeValue(0);
					if (xpp.next() == XmlPullParser.TEXT) {
						items.add(new LinkItem(2, xpp.getText(), file));
					}
				}
				eventType = xpp.next();
			}
			// This sits inside the same try as the parsing, so an exception while reading or
			// parsing leaves the fixed rows out.
			if (showDefaultItems) {
				// A header row, followed by the version and about entries, each of which opens an
				// activity.
				items.add(new LinkItem(0, getString(R.string.FAQ_Title), null));
				items.add(new LinkItem(getString(R.string.FAQ_Version), AppState.getVersionString(), AboutActivity.class));
				items.add(new LinkItem(getString(R.string.FAQ_AboutNRKJ), "", NrKjAboutActivity.class));
				final Context applicationContext = getApplicationContext();
				// shared consent holder, created on first use
				ConsentManager consentManager = ConsentManager.instance;
				if (consentManager == null) {
					consentManager = new ConsentManager(applicationContext);
					ConsentManager.instance = consentManager;
				}
				// The privacy row appears only when the consent SDK reports privacy options as
				// required.
				if (consentManager.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
					items.add(new LinkItem(4, getString(R.string.General_Privacy), null));
				}
				// The report, license, policy and open-source entries appear only for Japanese.
				// The policy row also needs isNotBlocked, and the open-source row is left off TV
				// devices.
				if (LanguageUtils.isJapanese()) {
					items.add(new LinkItem(getString(R.string.Prf_Supreport), "", LiveMessageActivity.class));
					items.add(new LinkItem(getString(R.string.FAQ_License), "", getString(R.string.FAQ_License), "https://www.appmaker.example/info/license/#Opinfo"));
					if (TransitUtils.isNotBlocked()) {
						items.add(new LinkItem(getString(R.string.General_Policy), "", PrivacyMessageActivity.class));
					}
					if (!DeviceUtils.isTvDevice()) {
						items.add(new LinkItem(getString(R.string.FAQ_OpenSelect), getString(R.string.FAQ_OpenSelect_Details), getString(R.string.About), "https://www.appmaker.example/info/license/#License"));
					}
				}
				// Location information is offered on every non-TV device, whatever the language.
				if (!DeviceUtils.isTvDevice()) {
					items.add(new LinkItem(getString(R.string.General_LocationInfoTitle), "", LocationInfoDialogActivity.class));
				}
			}
		} catch (final Exception e) {
			AppHelper.logException(e);
		}
		// The adapter fields are set again after construction; headerVisible comes only from this
		// activity.
		final ChoiceArrayAdapter adapter = new ChoiceArrayAdapter(this,
				R.layout.faq_setting_item, items);
		{
			adapter.inflater = LayoutInflater.from(this);
			adapter.layoutResId = R.layout.faq_setting_item;
			adapter.items = items;
			adapter.headerVisible = this.showDefaultItems;
		}
		listView.setAdapter(adapter);
		if (titleText != null) {
			// A response without a title clears the header text rather than keeping the layout's
			// own text.
			if (title == null) {
				titleText.setText("");
			} else {
				titleText.setText(title);
			}
		}
	}

}
