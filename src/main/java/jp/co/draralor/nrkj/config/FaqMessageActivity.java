/*
 * A support screen that shows contact text fetched from a support XML file and composes support
 * mail text. onCreate reads the optional mail extras into fields, starts a TicketTask on the
 * support.xml address and wires the mail and help buttons. handleResult ignores its argument and
 * reads the response text through AppState. It then fills the title, the inquiry heading and the
 * inquiry message from the parsed tags. buildMailBody fills the template placeholders and appends
 * getSupportInfo, whose user ids pass through maskUserId.
 */
package jp.co.draralor.nrkj.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Locale;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ActionClickListener2;
import unnamed.ActivityMessageHandler;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.LanguageUtils;
import unnamed.MediaUtils;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.CommonUtils;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import unnamed.ViewClickDispatcher;

public class FaqMessageActivity extends BaseTabActivity
{
	public static final int defaultValue = 0;


	public String mailTitle = null;
	public String mailTemplate = null;
	
	/**
	 * Filled by handleResult from the XML. A null value means the tag was absent or parsing
	 * failed, and the views then fall back to defaults.
	 */
	public String responseTitle = null;
	public String inquiryTitle = null;
	public String inquiryMessage = null;
	public String paymentLog = null;
	public String mailSupport = null;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.common_tab_activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Assigned here before super.onCreate as well as in initViews, so the value is already set
		// while the base class runs its onCreate.
		contentLayoutId = R.layout.common_tab_activity;
		super.onCreate(savedInstanceState);

		findViewById(R.id.comment1title).setVisibility(View.GONE);
		Bundle extra = getIntent().getExtras();

		if (extra != null) {
    		mailTitle = extra.getString("mailTitle");
    		// A present mailTitle is wrapped between two string resources; an absent one becomes
    		// an empty string.
    		if (mailTitle == null) {
    			mailTitle = "";
    		} else {
    			mailTitle = this.getString(R.string.toolbar_title_faq_message_payment_log) + mailTitle + this.getString(R.string.toolbar_title_faq_dialog_message);
    		}
    		// A missing key gives an empty string, as does a missing extras bundle further down.
    		if (extra.containsKey("mailTemplate")) {
    			mailTemplate = extra.getString("mailTemplate");
    		} else {
    			mailTemplate = "";
    		}
    		if (extra.containsKey("paymentLog")) {
    			paymentLog = extra.getString("paymentLog");
    		} else {
    			paymentLog = "";
    		}
    		if (extra.containsKey("mailSupport")) {
    			mailSupport = extra.getString("mailSupport");
    		} else {
    			mailSupport = "";
    		}
    	} else {
    		mailTitle = "";
    		mailTemplate = "";
    		paymentLog = "";
    		mailSupport = "";
    	}

		// The file name is appended to the address returned by buildXmlUrl(true). The task is kept
		// in the inherited httpTask field.
		String supXml = AppSettings.buildXmlUrl(true).concat("support.xml");
		httpTask = new TicketTask(this);
		httpTask.execute(this, supXml, 6);
		ActivityMessageHandler activityhandler = new ActivityMessageHandler(this);

		Button button1 = (Button) findViewById(R.id.btn_mail_2);
		button1.setOnClickListener(new ViewClickDispatcher(this, activityhandler, (byte) 10));
		button1 = (Button)findViewById(R.id.autopayment_help_faq);
		button1.setOnClickListener(new ActionClickListener2((byte) 23,this));

	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {
		TextView registerTitle = (TextView) findViewById(R.id.displayTitle);
		try {
			XmlPullParser parser = Xml.newPullParser();
			BufferedReader reader = AppState.getResponseReader();
			// With no reader nothing is parsed, and the three fields keep their earlier values.
			if (reader != null) {
				String line = "";
				String buffer = "";
				// The whole response is read into memory, with each line's newline restored,
				// before parsing starts.
				while( (line = reader.readLine()) != null ) {
				    buffer += line;
				    buffer += "\n";
				}
				parser.setInput(new StringReader(buffer));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
				    // title and inquiry_title take only the text event that comes right after the
				    // start tag.
				    if ((eventType == XmlPullParser.START_TAG) && parser.getName().equals("title")) {
				        eventType = parser.next();
				        if (eventType == XmlPullParser.TEXT) {
				            responseTitle = parser.getText();
				        }
				    }
				    if ((eventType == XmlPullParser.START_TAG) && parser.getName().equals("inquiry_title")) {
				        eventType = parser.next();
				        if (eventType == XmlPullParser.TEXT) {
				            inquiryTitle = parser.getText();
				        }
				    }
				    // inquiry_message gathers all text up to its own end tag and turns each br
				    // start tag into a newline. For example, text "Call", a br element, then "us"
				    // give "Call", a newline, "us".
				    if ((eventType == XmlPullParser.START_TAG) && parser.getName().equals("inquiry_message")) {
				        inquiryMessage = "";
				        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("inquiry_message"))) {
				            eventType = parser.next();
				            if (eventType == XmlPullParser.TEXT) {
				                inquiryMessage += parser.getText();
				            }
				            if ((eventType == XmlPullParser.START_TAG) && parser.getName().equals("br")) {
				                inquiryMessage += "\n";
				            }
				        }
				    }
				    eventType = parser.next();
				}
			}
		} catch (Exception e1) {
			// parse failures leave the fields unset
		}

		// Without a parsed title, a default string resource is shown.
		if (registerTitle != null) {
			if (responseTitle != null) {
				registerTitle.setText(responseTitle);
			} else {
				registerTitle.setText(R.string.toolbar_title_common_tab_activity);
			}
		}
        // comment1title, hidden in onCreate, is shown once handleResult runs, even if parsing
        // failed.
        findViewById(R.id.comment1title).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.comment1title);
        if (inquiryTitle != null) {
        	tv.setText(inquiryTitle);
        } else {
        	tv.setText("");
        }

        tv = (TextView) findViewById(R.id.extra_msg_text2);
        if (inquiryMessage != null) {
        	tv.setText(inquiryMessage);
        } else {
        	tv.setText("");
        }
	}

	/**
	 * The template and the payment log are joined, and the two known placeholders are filled.
	 * Every remaining bracketed span is then deleted, so "Hi [name]!" becomes "Hi !". The loop
	 * stops at the first "[" that has no later "]" and leaves the rest of the text as it is. A
	 * filled value that contains a bracketed span loses it too, because the placeholders are
	 * replaced first. The support info, with its border, is appended last.
	 */
	public final String buildMailBody() {
		String body = mailTemplate + paymentLog;

		body = body.replace("[mailaddress]", this.getString(R.string.trt_3_mail_address));
		body = body.replace("[jid]", this.getString(R.string.trt_2_appname));

		while (true) {
			final int ks = body.indexOf("[");
			if (ks == -1)
				break;

			final int ke = body.indexOf("]", ks);
			if (ke == -1)
				break;
			StringBuilder buf = new StringBuilder(body);
			buf.delete(ks, ke + 1);
			body = buf.toString();

		}

		body += getSupportInfo(true);
		return body;
	}

	/**
	 * myver adds a leading "\n--\n" border. The result lists these lines in order: registration
	 * status, a storage or support id, model and OS release, the masked user id with its masked
	 * encoded form, the app version, the name and code of the package queried below, the language
	 * code ("99" for traditional Chinese) and the developer-settings value.
	 */
	public static String getSupportInfo(boolean myver) {
		String beginBorder = (myver) ? "\n--\n" : "";
		String jid_title = AppSettings.getStringRes(R.string.support_id);
		String sup_title = AppSettings.getStringRes(R.string.lang_698);
		String model_title = AppSettings.getStringRes(R.string.model_title);
		String sw_title = AppSettings.getStringRes(R.string.soft_title);
		String dev_title = AppSettings.getStringRes(R.string.device_title);
		String suid = AppSettings.getStringOrDefault("jid", "");
		StringBuilder mobileidBuilder = new StringBuilder().append(Build.MODEL).append("(Android OS_");
		String mobileid = StringUtils.appendAndGet(Build.VERSION.RELEASE, ")", mobileidBuilder);
		String userid = AppConfig.getUserId(false);
		String a_version = AppSettings.getStringRes(R.string.aplication_version);
		String devmode = AppSettings.getStringRes(R.string.devmode);
		int mode = 0;
		// Ids shorter than six characters are replaced by "****" before masking.
		if (userid.length() < 6) {
			userid = "****";
		}
		String version = AboutActivity.buildTitle(true,false,true);
		String storage = AppSettings.getStorageId();
		
		if (userid.length() <= 0) {
			return "";
		} else {
			String buserid = maskUserId(userid);
			
			// The user id bytes are encoded, URL-encoded and masked, then shown in parentheses
			// after the plain masked id.
			String auserid = new String(AppConfig.encodeBytes(userid.getBytes()));
			auserid = MediaUtils.urlEncode(auserid);
			String dbuserid = "(" + maskUserId(auserid) + ")";

			String regstatus;
			// With a valid status, the text is the registration-status string plus the stop marker
			// for temporary members. Otherwise it is a formatted string built from the app name,
			// with a stop or in-progress marker.
			if( TransitUtils.checkValidStatus() ) {
				regstatus = AppSettings.getStringRes(R.string.regist_stat);
				regstatus += (TransitUtils.isTemporaryMember() ? AppSettings.getStringRes(R.string.regist_stat_stop) : "");
			} else {
				regstatus =  AppSettings
						.getFormattedString(R.string.help_setting_105_support_mail_body,
								StringBuilderUtils.newStringBuilder(AppSettings.getStringRes(R.string.app_name))
										.append(TransitUtils.isTemporaryMember() ? AppSettings.getStringRes(R.string.regist_stat_stop) :
												TransitUtils.isTempFlagZero() ? AppSettings.getStringRes(R.string.regist_stat_in): "").toString()
						);
			}

			String mailstorageId = "";
			// A storage id takes precedence, and the jid line is used only when no storage id
			// exists. Neither line appears when both are empty.
			if (storage.length() > 0) {
				mailstorageId = StringUtils.concatFour(sup_title, "：", storage, "\n");
			} else if (suid.length() > 0) {
				mailstorageId = StringUtils.concatFour(jid_title, "：", suid, "\n");
			}
			String termsVersion = "";
			int termsBuild = 0;
			try{
				// If the package is not found, the version name stays empty and the code stays 0.
				PackageInfo termsInfo = AppSettings.packageManager().getPackageInfo("com.android.vending", 128);
				termsVersion = termsInfo.versionName;
				termsBuild = termsInfo.versionCode;
			}catch(PackageManager.NameNotFoundException e)
			{
				termsVersion = "";
				termsBuild = 0;
			}
			StringBuilder result = new StringBuilder(beginBorder);
			CommonUtils.appendFour(result, regstatus,"\n",mailstorageId,model_title);
			CommonUtils.appendFour(result,"：",mobileid,"\n",sw_title);
			CommonUtils.appendFour(result,"：",buserid,dbuserid,"\n");
			CommonUtils.appendFour(result,dev_title,"：",version,"\n");
			CommonUtils.appendFour(result,a_version,"：",termsVersion,"(");
			result = result.append(termsBuild).append(")\n").append(AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130693)).append("：")
					.append (LanguageUtils.isTraditionalChinese() ? "99" : Locale.getDefault().getLanguage()) //現在の言語情報
					.append("\n")
					.append(devmode).append("：")
					.append(Settings.Secure.getInt(StartApplication.getAppContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, mode)) ;
			return result.toString();
		}
	}

	// Strips the "_NrKjUUID" suffix and hides the middle of long ids
	public static String maskUserId(String userid) {
		// The suffix is removed only when it ends the string, that is, when its nine characters
		// start at length - 9.
		if (!TextUtils.isEmpty(userid) && userid.contains("_NrKjUUID") && userid.lastIndexOf("_NrKjUUID") == userid.length() - 9) {
			userid = StringBuilderUtils.substringFromEnd(9, 0, userid);
		}
		int length = userid.length();
		// An id longer than 10 characters keeps its first 4 and last 6 characters around "***".
		// For example, "abcdefghijkl" gives "abcd***ghijkl". Ids of 10 characters or fewer are
		// returned unchanged.
		if (length > 10) {
			String head = userid.substring(0, 4);
			// keep a percent-escape from being cut in half
			for (int i = 1; i <= 2; i++) {
				// Index 3 is checked first, then index 2. A % found there cuts the head just
				// before it, so head "ab%3" becomes "ab".
				int pos = 4 - i;
				if (head.charAt(pos) == '%') {
					head = userid.substring(0, pos);
					break;
				}
			}
			length -= 6;
			userid = CommonUtils.concat3(head, "***", userid.substring(length));
			return userid;
		}
		return userid;
	}

}
