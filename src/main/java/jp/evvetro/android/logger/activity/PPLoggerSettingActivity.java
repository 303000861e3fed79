/*
 * Builds a settings screen in code for switching user logging on and off. A bordered row holds a
 * title and an ON/OFF toggle whose starting state comes from PPLogger's start flag. Flipping the
 * toggle calls start or stop on the logger and sends any failure to the error log task. Two labels
 * below the row each become a single fixed link, one to the terms page and one to the privacy
 * page.
 */
package jp.evvetro.android.logger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.evvetro.android.logger.PPLogger;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;

public class PPLoggerSettingActivity extends Activity {

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature, called below, must run before setContentView, because Android
		// rejects window features once content has been added.
		super.onCreate(savedInstanceState);
        
        //タイトルバー非表示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//全体のレイアウト（縦並び）
        final LinearLayout layout2 = new LinearLayout(this);
        layout2.setOrientation(LinearLayout.VERTICAL);
        // Gives the root layout the platform transparent color as its background.
        layout2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		this.setContentView(layout2);

        //タイトルテキストとトグルボタンの横並び
        LinearLayout vlayout = new LinearLayout(this);
        vlayout.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity, together with the title's weight of 1.0, keeps the toggle at the right
        // end of the row.
        vlayout.setGravity(Gravity.RIGHT);
        vlayout.setBackgroundResource(android.R.drawable.editbox_background_normal);
        LayoutParams vvlprms = new LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
        // Pixel margins of 50 on every side inset the bordered row from the screen edges.
        vvlprms.setMargins(50, 50, 50, 50);
        vlayout.setLayoutParams(vvlprms);
        layout2.addView(vlayout);
    
        //タイトルテキスト
        TextView title = new TextView(this);
        // Weight 1.0 gives the title all the row width that the toggle does not use.
        LayoutParams titlep =new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0F);
        titlep.setMargins(20, 20, 20,20);
        title.setLayoutParams(titlep);
        title.setTextSize(17);
        title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        vlayout.addView(title);
        String titleText = "\u30e6\u30fc\u30b6\u30ed\u30b0\u306e\u53d6\u5f97";
        title.setText(titleText);
        
        //トグルボタン設定
        ToggleButton toggleBtn = new ToggleButton(this);
        LayoutParams toggle =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggle.setMargins(20, 20, 40, 20);
        toggleBtn.setLayoutParams(toggle);
        toggleBtn.setTextOn("ON");
        toggleBtn.setTextOff("OFF");
        vlayout.addView(toggleBtn);
        
        //トグルボタン初期状態設定
        boolean isToggle = false;
        // isToggle stays false, so the toggle shows OFF, whenever getLogger or getStartFlag
        // throws.
        try{
        	PPLogger pplogger = PPLogger.getLogger(this.getApplicationContext());
        	isToggle = pplogger.getStartFlag();
        } catch (IllegalStateException ise) {
        	// Only IllegalStateException is logged; any other exception is dropped without a
        	// trace.
        	Log.e("PPLogger", "Don't Enable EvveTroLogger", ise);
        } catch (Exception exception) {
        }
        // The toggle is set before its listener is attached, so restoring the saved state does not
        // call start or stop.
        toggleBtn.setChecked(isToggle);
        
        //トグルボタンイベント設定
        toggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
 		   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					// This lookup passes the activity itself, whereas the initial read used the
					// application context.
					PPLogger pplogger = PPLogger.getLogger(PPLoggerSettingActivity.this);
 					if(isChecked) {
 						pplogger.start();
 					} else {
 						pplogger.stop();
 					}
 				} catch (IllegalStateException ise) {
 		        	// The exception is written to Logcat and then, as in the general catch below,
 		        	// wrapped by PPLoggerExceptionFactory and passed to generateErrorLog with the
 		        	// application context.
 		        	Log.e("PPLogger", "Don't Enable EvveTroLogger", ise);
 		        	//エラーログ追加
 		        	PPLoggerErrorLogTask.generateErrorLog(PPLoggerSettingActivity.this.getApplicationContext(),
 		        			PPLoggerExceptionFactory.generateException(ise));
 		        } catch (Exception exception) {
 					//エラーログ追加
 					PPLoggerErrorLogTask.generateErrorLog(PPLoggerSettingActivity.this.getApplicationContext(),
 							PPLoggerExceptionFactory.generateException(exception));
 				}
 		   }
 		});
        
        //ユーザログ取得に関する利用規約
        TextView atText = new TextView(this);
        LayoutParams atParams =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        atParams.setMargins(20, 0, 0, 20);
        atText.setLayoutParams(atParams);
        layout2.addView(atText);
        String atStr = "\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u5229\u7528\u898f\u7d04";
        atText.setText(atStr);
		// The label text doubles as the pattern, so the whole label links to the terms URL, which
		// the filter returns for every match.
		Linkify.addLinks(atText, Pattern.compile("\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u5229\u7528\u898f\u7d04"), "http://terms.example/tutorial/kiyaku.html", null,
				new Linkify.TransformFilter() {
					public String transformUrl(final Matcher match, String url) {
						return "http://terms.example/tutorial/kiyaku.html";
					}
				});
        
        //ユーザログ取得に関するプライバシーポリシー
        TextView privacyText = new TextView(this);
        LayoutParams priParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priParams.setMargins(20, 0, 0, 20);
        privacyText.setLayoutParams(priParams);
        layout2.addView(privacyText);
        atStr = "\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc";
        privacyText.setText(atStr);
		// Uses the same scheme for the privacy label and the privacy URL.
		Linkify.addLinks(privacyText, Pattern.compile("\u30e6\u30fc\u30b6\u30ed\u30b0\u53d6\u5f97\u306b\u95a2\u3059\u308b\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc"), "http://terms.example/tutorial/privacy.html", null,
				new Linkify.TransformFilter() {
					public String transformUrl(final Matcher match, String url) {
						return "http://terms.example/tutorial/privacy.html";
					}
				});
	}
    
    
    
}
