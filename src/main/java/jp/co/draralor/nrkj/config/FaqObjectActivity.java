/*
 * Shows one FAQ entry. onCreate requests the entry named by the "FaqObject" intent extra through a
 * TicketTask; without that extra it opens FaqSettingActivity and finishes. handleResult reads the
 * text that AppState.openResponseReader returns, pulls the entry's elements out of that XML into
 * the public fields, and fills the title, question and answer views. The link caption and the
 * action button are then chosen in a fixed order: explicit link values first, then sharedauth
 * values, then the default mail or contact button. Both are hidden unless a content-bearing
 * element was parsed.
 */
package jp.co.draralor.nrkj.config;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.StringReader;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ActivityMessageHandler;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener6;
import unnamed.FaqClickListener;
import unnamed.FaqClickListener3;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TransitUtils;
import unnamed.ViewClickDispatcher;

public class FaqObjectActivity extends BaseTabActivity {
	public static final int defaultResult = 0;
	/**
	 * Parse results written only by handleResult. Each keeps null when its element is missing.
	 * Question, answer, mailTemplate and template become an empty string as soon as their start
	 * tag is seen, even when no text follows.
	 */
	public String title = null;
	public String question = null;
	public String answer = null;
	public String mailTitle = null;
	public String mailTemplate = null;
	public String template = null;
	public String linkCaption = null;
	public String linkMessage = null;
	public String linkAddress = null;
	/**
	 * Set to true by the mere presence of a paymentLog start tag; the element's text is not read.
	 */
	public boolean paymentLog = false;
	public String sharedAuthCaption = null;
	public String sharedAuthMessage = null;
	public String sharedAuthType = null;
	public String mailSupport = null;
	/**
	 * Becomes true once any mail, template, link or sharedauth element is parsed, and decides
	 * whether linkView and actionButton are shown. The title, question, answer, paymentLog and
	 * mailSupport elements do not set it.
	 */
	public boolean hasContent;
	public TextView linkView;
	public Button actionButton;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.faq_object;
	}

	/**
	 * Default action when no link or sharedauth values apply. Non-TV devices get the FAQ_Contact
	 * text and a FaqClickListener built with true; TV devices get FAQ_Mail and false.
	 */
	public final void setupActionButton() {
		final boolean isTvDevice = DeviceUtils.isTvDevice();
		final boolean useContact = !isTvDevice;
		actionButton.setText(useContact ? R.string.FAQ_Contact : R.string.FAQ_Mail);
		actionButton.setOnClickListener(new FaqClickListener(this, useContact));
	}

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		// Only key-down events are handled here; key-up events and all other keys fall through to
		// the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// Back reports RESULT_OK with an empty intent before closing, instead of the
					// default back handling.
					setResult(RESULT_OK, new Intent());
					finish();
					return true;
				case KeyEvent.KEYCODE_PROG_BLUE:
					final Intent intent = new Intent(this, OtherMenuActivity.class);
					// With CLEAR_TOP, a running OtherMenuActivity in the task is brought forward
					// and the activities above it are removed, rather than a new copy being
					// stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onCreate(final Bundle savedState) {
		// Assigned before super.onCreate so the value is already in place when the base onCreate
		// runs.
		contentLayoutId = R.layout.faq_object;
		super.onCreate(savedState);
		setupTabTexts(12);
		final Toolbar toolbar = findViewById(R.id.toolbarView);
		setSupportActionBar(toolbar);
		// A missing toolbar makes these calls throw; the exception is logged and setup goes on.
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
		findViewById(R.id.layout_faq).setBackgroundColor(ThemeColors.getBackgroundColor());
		findViewById(R.id.layout_tab1).setBackgroundColor(ThemeColors.getBackgroundColor());
		findViewById(R.id.title_made_question2).setBackgroundColor(ThemeColors.getBackgroundColor());
		// The view tinted just above also serves as the link caption view.
		linkView = findViewById(R.id.title_made_question2);
		actionButton = findViewById(R.id.action_button);
		// Reset before the request so that only elements from this response can make the link row
		// and button visible.
		hasContent = false;
		final Bundle bundle = getIntent().getExtras();
		final String faqObject = bundle != null ? bundle.getString("FaqObject") : null;
		if (faqObject != null) {
			httpTask = new TicketTask(this);
			// The request path is the base XML URL followed by the extra's value.
			httpTask.execute(this, AppSettings.buildXmlUrl(false) + faqObject, 6);
		} else {
			// With no entry to show, the FAQ index opens in place of this screen.
			final Intent intent = new Intent(this, FaqSettingActivity.class);
			startActivity(intent);
			finish();
		}
		// On TV devices where the base ticket buttons exist, the first and fourth buttons get
		// FaqClickListener3 with codes 0 and 1.
		if (DeviceUtils.isTvDevice() && ticketButton1 != null) {
			ticketButton1.setOnClickListener(new FaqClickListener3(this, (byte) 0));
			ticketButton4.setOnClickListener(new FaqClickListener3(this, (byte) 1));
		}
	}

	@Override
	public final void onResume() {
		// The layout is looked up before super.onResume; when the screen has no ticket_layout,
		// only the base resume runs.
		final LinearLayout resumeLayout = (LinearLayout)findViewById(R.id.ticket_layout);
		super.onResume();
		if (resumeLayout == null) {
			return;
		}
		resumeLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(final Object resultData) {
		// Built on this activity and passed only to the link-button listener below.
		final ActivityMessageHandler handler = new ActivityMessageHandler(this);
		final TextView info2 = findViewById(R.id.made_question);
		try {
			final XmlPullParser xpp = Xml.newPullParser();
			BufferedReader asset = null;
			try {
				asset = AppState.openResponseReader();
				if (asset == null) {
					throw new Exception();
				}
                // The whole response is copied into one string with a newline after each line, so
                // the parser reads from memory and the reader can be closed in the finally block.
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
			// Each pass tests the current event against every element in turn, so an event reached
			// by one branch's next() is still checked by the branches after it. For
			// <title><answer>, the title branch lands on the answer start tag and the answer
			// branch then reads it.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only text that directly follows the start tag is kept; an empty element leaves
				// title null.
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("title")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						title = xpp.getText();
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("question")) {
					// Gathers all text up to the closing tag, including text inside nested
					// elements, and turns each <br> into a newline: <question>A<br/>B</question>
					// gives "A\nB".
					question = "";
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equals("question"))) {
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							question += xpp.getText();
						}
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("br")) {
							question += "\n";
						}
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("answer")) {
					// Collected the same way as question.
					answer = "";
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("answer"))) {
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							answer += xpp.getText();
						}
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("br")) {
							answer += "\n";
						}
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("mailTitle")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						mailTitle = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("mailTemplate")) {
					// Content counts as present at the start tag, before any text is found, unlike
					// the single-text elements.
					mailTemplate = "";
					hasContent = true;
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equals("mailTemplate"))) {
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							mailTemplate += xpp.getText();
						}
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("br")) {
							mailTemplate += "\n";
						}
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("template")) {
					template = "";
					hasContent = true;
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equals("template"))) {
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							template += xpp.getText();
						}
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("br")) {
							template += "\n";
						}
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("link_caption")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						linkCaption = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("link_message")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						linkMessage = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("link_address")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						linkAddress = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("paymentLog")) {
					paymentLog = true;
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("sharedauth_caption")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						sharedAuthCaption = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("sharedauth_message")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						sharedAuthMessage = xpp.getText();
						hasContent = true;
					}
				}
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("sharedauth_type")) {
					eventType = xpp.next();
					if (eventType == XmlPullParser.TEXT) {
						sharedAuthType = xpp.getText();
						hasContent = true;
					}
				}
				// The next() call sits in the condition, so it runs only after a mailSupport start
				// tag. eventType is not updated here, and the next() at the bottom of the loop
				// moves past the text.
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("mailSupport")
						&& xpp.next() == XmlPullParser.TEXT) {
					mailSupport = xpp.getText();
				}
				eventType = xpp.next();
			}
		} catch (final Exception e) {
		}
		// After a parse failure title stays null, so the header shows the data error text.
		if (info2 != null) {
			if (title != null) {
				info2.setText(title);
			} else {
				info2.setText(R.string.Received_Data_Error);
			}
		}
		// Question and answer must both be present. Otherwise the action button is disabled and an
		// error dialog appears, unless the activity is already finishing.
		if (question != null && answer != null) {
			((TextView)findViewById(R.id.question_title)).setText(question);
			((TextView)findViewById(R.id.question_box)).setText(answer);
		} else {
			actionButton.setEnabled(false);
			final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(R.string.Error);
			alertBuilder.setMessage(R.string.Exception_DataParse);
			alertBuilder.setNeutralButton(
					getString(R.string.Close_Activity), new DialogClickListener6((byte) 26));
			if (!isFinishing()) {
				alertBuilder.show();
			}
		}
		// The caption needs only link_caption, while the button below needs both link_message and
		// link_address, so the caption and the button can come from different sources.
		if (linkCaption != null) {
			linkView.setText(linkCaption);
		} else if (sharedAuthCaption != null && sharedAuthMessage != null) {
			if (sharedAuthType != null) {
				// This reduces to: type "login.cgi", or the user has an identity. So "login.cgi"
				// always shows the sharedauth caption, and any other type shows it only when
				// isSignedIn is true.
				if ((sharedAuthType.equals("login.cgi") && !TransitUtils
						.isSignedIn())
						|| TransitUtils.isSignedIn()) {
					linkView.setText(sharedAuthCaption);
				} else {
					linkView.setText(R.string.FAQ_Mail);
				}
			} else {
				linkView.setText(R.string.FAQ_Mail);
			}
		} else {
			linkView.setText(R.string.FAQ_Mail);
		}
		// Same order as for the caption: link values, then sharedauth values, then the default
		// from setupActionButton.
		if (linkMessage != null && linkAddress != null) {
			actionButton.setText(linkMessage);
			actionButton.setOnClickListener(new ViewClickDispatcher(this, handler, (byte) 11));
		} else if (sharedAuthCaption != null && sharedAuthMessage != null) {
			if (sharedAuthType != null) {
				if ((sharedAuthType.equals("login.cgi") && !TransitUtils
						.isSignedIn())
						|| TransitUtils.isSignedIn()) {
					actionButton.setText(sharedAuthMessage);
					actionButton.setOnClickListener(new FaqClickListener3(this, (byte) 2));
				} else {
					setupActionButton();
				}
			} else {
				setupActionButton();
			}
		} else {
			setupActionButton();
		}
		// Visibility is decided last. A response with only title, question and answer hides the
		// link row and the button even though both were filled in above.
		if (hasContent) {
			linkView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
		} else {
			linkView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		}
	}
}
