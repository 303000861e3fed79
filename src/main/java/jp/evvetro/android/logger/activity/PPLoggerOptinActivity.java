/*
 * Builds a consent screen entirely in code: a vertical layout holding a policy WebView, two text
 * labels that each become a single fixed link, and a row with a checkbox and an OK button. The
 * isChecked field follows the checkbox through its change listener and is read when OK is pressed.
 * Pressing OK always records that the screen was shown. It enables logging and starts the
 * background tasks only when the box is ticked, and then closes the activity.
 */
package jp.evvetro.android.logger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.evvetro.android.logger.PPLoggerCfgManager;
import jp.evvetro.android.logger.PPLoggerReceiverControl;

/**
 * オプトイン画面クラス。
 */
public class PPLoggerOptinActivity extends Activity {
	/** チェックボックスの状態。 */
	boolean isChecked = false;
	
	/* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title window feature requested next must come before setContentView, since
        // Android refuses window features once content has been added.
        super.onCreate(savedInstanceState);
        
        //タイトルバー非表示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LinearLayout layout2 = new LinearLayout(this);
        layout2.setOrientation(LinearLayout.VERTICAL);

        //画面全体のレイアウトを作成
        this.setContentView(layout2);	
    
        
        //リンク先のウェブビューを設定
        WebView wv = new WebView(this);
        wv.loadUrl("https://policy.example/ios_pplogger/pplogger-policy-android-1.0.html");
        // Height WRAP_CONTENT with weight 1.0 lets the WebView take all the vertical space left
        // after the link labels and the checkbox row, which are added below it.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
        wv.setLayoutParams(params);
        layout2.addView(wv);
        
        //HTMLURLの文字列リンクのレイアウトを作成
        LinearLayout httpLayout = new LinearLayout(this);
        httpLayout.setOrientation(LinearLayout.VERTICAL);
        layout2.addView(httpLayout);
        
        //ユーザログ取得に関する利用規約設定
        TextView httpText = new TextView(this);
        LayoutParams httpParams =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: left 20, top 50, right 0, bottom 20.
        httpParams.setMargins(20, 50, 0, 20);
        httpText.setLayoutParams(httpParams);
        httpLayout.addView(httpText);
        String atText = "\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u5229\u7528\u898f\u7d04";
        httpText.setText(atText);
		// The pattern is the label text itself, so the whole label becomes one link. The transform
		// filter ignores the match and always returns the terms URL.
		Linkify.addLinks(httpText, Pattern.compile("\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u5229\u7528\u898f\u7d04"), "http://terms.example/tutorial/kiyaku.html", null,
				new Linkify.TransformFilter() {
					public String transformUrl(final Matcher match, String url) {
						return "http://terms.example/tutorial/kiyaku.html";
					}
				});
            
        //ユーザログ取得に関するプライバシーポリシー
        TextView privacyText = new TextView(this);
        httpParams =new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        httpParams.setMargins(20, 0, 0, 20);
        privacyText.setLayoutParams(httpParams);
        httpLayout.addView(privacyText);
        atText = "\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc";
        privacyText.setText(atText);
		// Uses the same scheme as the first label, linking the whole second label to the privacy
		// URL.
		Linkify.addLinks(privacyText, Pattern.compile("\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc"), "http://terms.example/tutorial/privacy.html", null,
				new Linkify.TransformFilter() {
					public String transformUrl(final Matcher match, String url) {
						return "http://terms.example/tutorial/privacy.html";
					}
				});
        
        //チェックボックスの横並び
        LinearLayout vlayout = new LinearLayout(this);
        vlayout.setOrientation(LinearLayout.HORIZONTAL);
        layout2.addView(vlayout);
        
        //チェックボックスのレイアウトを作成
        CheckBox checkBox = new CheckBox(this);
        // The box is ticked before its listener is attached, so no change event fires; the field
        // is therefore set by hand to stay in step with it.
        checkBox.setChecked(true);
        isChecked = true;
        LayoutParams check =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        check.setMargins(50, 0, 0, 0);
        checkBox.setLayoutParams(check);
        vlayout.addView(checkBox);
        
        //チェックボックスのイベント
        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
 		   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
 				// The parameter shadows the field, so the outer instance is named explicitly to
 				// store the new state.
 				if (isChecked == true) {
 					PPLoggerOptinActivity.this.isChecked = true;
 				}
 				else {
 					PPLoggerOptinActivity.this.isChecked = false;
 				}
 		   }
 		});
 		
         //OKボタンのレイアウトを作成
         Button oklink = new Button(this);
         String oktext = "OK";
         oklink.setText(oktext);
         // FILL_PARENT width makes the button take whatever row width the checkbox leaves over.
         LayoutParams okparams =new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
         okparams.setMargins(0, 0, 50, 0);
         oklink.setLayoutParams(okparams);
         vlayout.addView(oklink);
         
         //OKボタンのリスナ設定
         oklink.setOnClickListener(new OnClickListener() {
		      // The opt-in flag is stored before the checkbox is tested, so the screen counts as
		      // shown even when logging is declined.
		      public void onClick(View v) {
		       	//取得確認設定
		       	PPLoggerCfgManager.getManager(PPLoggerOptinActivity.this).setOptinDisplayFlag(
		       			"optin_flag", true);
		       	// Reads the activity's field, since this listener declares no isChecked of its
		       	// own.
		       	if(isChecked) {
		       		
		       		//フラグ設定
		       		try {
		       			// Any exception from enabling logging or starting tasks is swallowed, and
		       			// finish still runs afterwards.
		       			PPLoggerCfgManager.getManager(PPLoggerOptinActivity.this).setSysValue(
		       					"logger_enable", true);
	       	        	
						//常駐処理開始
		       			PPLoggerReceiverControl.startAllTask(PPLoggerOptinActivity.this);
		       			
		       		} catch (Exception exception) {
		       		}
		       	}
		        finish();
			  }
			});
		
	  }
    }
