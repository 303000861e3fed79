/*
 * Shows a swipeable set of landing pages listed in an xml fetched from the server. onCreate may
 * redirect elsewhere and finish; otherwise it sets up the toolbar and buttons by mode and starts a
 * TicketTask with taskType 6. The xml name comes from the LpXml extra or from the lp_xml_list
 * entry at index mode. handleResult reads the downloaded file, picks one item group at random by
 * its ratio range, and passes its page urls to setupPages, which builds the pager and indicator.
 * The buttons then act on mode and the selected page: mode 21 opens a mail draft, mode 33 saves a
 * theme and restarts, and other modes start a check or an auth screen tagged with the xml name and
 * page category.
 */
package jp.co.draralor.nrkj.lp;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SessionState;
import unnamed.ActionClickListener4;
import unnamed.AdPagerAdapter;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CancelClickListener;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.IndicatorPageListener;
import unnamed.StringUtils;
import unnamed.LiveResultCallback;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

// LPのxmlからURLを読みこみページ表示する
public class LpActivity extends WebViewActivity implements View.OnClickListener {

  final public static int defaultTab = 0;
  public Button primaryButton, secondaryButton;

  public ViewPager viewPager;
  public ViewPagerIndicator indicator;
  public AdPagerAdapter pagerAdapter = null;

  /**
   * Chooses behaviour: 21, 33 and 34 get special handling, and when xmlName is empty mode also
   * indexes lp_xml_list.
   */
  public int mode = 0;
  /**
   * Name of the page list xml without its extension; empty means the list is chosen by mode.
   */
  public String xmlName = "";

  /**
   * Set to the initial page in setupPages; it picks the page url used to tag button actions, and
   * in mode 33 it is saved as the theme number.
   */
  public int selectedIndex;
  /**
   * Raw page paths of the chosen item, in pager order; null until setupPages runs, which the
   * button handlers check before use.
   */
  public ArrayList pageUrls;
  /** The request in flight: 6 is the page list xml, which handleResult parses itself. */
  public int taskType;

  /**
   * Registered in the constructor because the activity result API requires registration before the
   * activity is started.
   */
  public LpActivity() {
    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LiveResultCallback((byte) 19, this));
  }

  @Override
  public final void initViews() {
    contentLayoutId = R.layout.activity_viewpager_lp;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate but used only after the redirect checks below.
    Bundle extras = getIntent().getExtras();
    super.onCreate(savedInstanceState);

    // Non-Japanese users who pass this flag check get the billing page instead; finish and return
    // skip all further setup.
    if (TransitUtils.isNotNoDisplayFlagB() && !LanguageUtils.isJapanese()) {
      // 課金画面を開く
      Intent intent = new Intent(this, PlayBillingWebviewActivity.class);
      intent.putExtra("LpText", "plus_Android_multilang");
      startActivity(intent);
      finish();
      return;
    }

    // Blocked users get no screen at all.
    if (!TransitUtils.isNotBlocked()) {
      finish();
      return;
    }

    if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
      // EID認証が期限切れの場合、ユーザー情報画面に飛ばす
      startActivity(new Intent(this, UserInfoActivity.class));
      finish();
      return;
    }

    setContentView(R.layout.activity_viewpager_lp);
    Toolbar toolbar =  findViewById(R.id.dialog_activity_toolbar);
    setSupportActionBar(toolbar);
    // The action bar calls are wrapped so that a null getSupportActionBar is ignored rather than
    // crashing onCreate.
    try {
      toolbar.setTitle(R.string.lpxml_title_transfer_ticket);
      setTitle(R.string.lpxml_title_transfer_ticket);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    } catch (Exception e) {
    }
    try {
      findViewById(R.id.dialog_activity_toolbar).setBackgroundColor(ThemeColors.getPrimaryColor());
    } catch (Exception e) {
    }

    if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
      try {
        toolbar.setVisibility(View.GONE);
      } catch (Exception e) {
      }
    }


    // Each extra is read only when present, so by default mode stays 0 and xmlName stays empty.
    if (extras != null && extras.containsKey("LpMode"))
      mode = extras.getInt("LpMode", 0);
    if (extras != null && extras.containsKey("LpXml"))
      xmlName = extras.getString("LpXml");
    // A non-empty DIALOG_KEY is stored under COMMON_DIALOG; an empty one leaves the stored value
    // unchanged.
    if (extras != null && extras.containsKey("DIALOG_KEY")) {
      if (!TextUtils.isEmpty(extras.getString("DIALOG_KEY")))
        AppSettings.saveString("COMMON_DIALOG", extras.getString("DIALOG_KEY"));
    }

    selectedIndex = 0;
    primaryButton = (Button) findViewById(R.id.plus_btn);
    primaryButton.setOnClickListener(this);
    if (mode == 21) {
      primaryButton.setText(getString(R.string.btn_personalinfo_start));
    }
    secondaryButton = (Button) findViewById(R.id.faq_btn);
    secondaryButton.setOnClickListener(this);
    // With a known user identity the secondary button is hidden, except in mode 33, where it opens
    // a survey instead.
    if(TransitUtils.hasUserIdentity()) {
    if (mode != 33) {
      //既に認証済みは非表示にする
      secondaryButton.setVisibility(View.GONE);
    }
    }

    // Mode 33 relabels both buttons; mode 34 hides both, so its pages are display only.
    if (mode == 33) {
      //アップデートの理由
      try {
        toolbar.setTitle(R.string.lpxml_title_update_reason);
        setTitle(R.string.lpxml_title_update_reason);
      } catch (Exception e) {
      }
      primaryButton.setText(R.string.text_1306ff);

      secondaryButton.setText(R.string.text_130700);

    } else if (mode == 34) {
      try {
        toolbar.setTitle(R.string.lpxml_title_eid_reggurd_reason);
        setTitle(R.string.lpxml_title_eid_reggurd_reason);
      } catch (Exception e) {
      }
      primaryButton.setVisibility(View.GONE);
      secondaryButton.setVisibility(View.GONE);
    }


    String strTemp;
    // strTemp is the xml file name, e.g. xmlName "spring" gives "spring.xml"; here it is only
    // logged.
    if (!TextUtils.isEmpty(xmlName)) {
      StringBuilder builder = new StringBuilder();
      strTemp = StringUtils.concat(xmlName, ".xml", builder);
    }
    else {
      // mode must be a valid index into lp_xml_list, or this throws.
      strTemp = getResources().getStringArray(R.array.lp_xml_list)[mode];
    }
    MetadataHelper.logEventWithLabel("LpActivity", strTemp);
    primaryButton.setBackground(AppConfig.createButtonBackground(false));
    primaryButton.setTextColor(ThemeColors.getButtonTextColor());

    viewPager = (ViewPager) findViewById(R.id.plus_viewpager);

    taskType = 6;
    httpTask = new TicketTask(this);
    // The file name is rebuilt the same way as strTemp and appended to the plus xml path;
    // handleResult later reads the download back from storage as FILE_LPXML.
    httpTask.execute(this, "https://appli.example/plus/xml/" + (!TextUtils.isEmpty(xmlName) ? StringUtils.concat(xmlName, ".xml", new StringBuilder()) : getResources().getStringArray(R.array.lp_xml_list)[mode]), 72);

    //チケット購入
    ((ImageView) findViewById(R.id.ticket_btn)).setImageDrawable(AppSettings.getDrawable(
            ((new Random()).nextInt(2) == 1 ? R.drawable.image_080652 : R.drawable.image_080651)
    ));
    (findViewById(R.id.ticket_btn)).setOnClickListener(
            new ActionClickListener4((byte) 3, this));
    (findViewById(R.id.ticket_btn)).setVisibility(
            TransitUtils.isPremiumMember() ? View.VISIBLE : View.GONE);

    // campaign
    (findViewById(R.id.campaign_btn)).setVisibility(
            TransitUtils.isPremiumMember()
            || TransitUtils.checkValidStatus()
            ? View.GONE : View.VISIBLE);

    // The toolbar stays only when no xmlName is given and mode is 21; every other case hides it.
    if (TextUtils.isEmpty(xmlName) && mode == 21) {
      //何もしない
    } else {
      if (toolbar != null) {
        try {
          toolbar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
      }
    }


    // 広告表示
    if (!TransitUtils.isPremiumMember()) {
      // Non-premium users get the bottom banner; onResume repeats this and onDestroy removes the
      // banner for the same users.
      updateBottomBanner();
    }

  }


  /**
   * Called from handleResult once an item is chosen. pageArray holds full urls for the adapter,
   * while pageUrlList keeps the raw page paths that categoryFromUrl reads later. The indicator
   * gets one button per page and is hidden when there is only one.
   */
  public final void setupPages(String[] pageArray, int defaultPageIndex, ArrayList pageUrlList) {
    pagerAdapter = new AdPagerAdapter(this, pageArray);
    pagerAdapter.lpActivity = this;
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new IndicatorPageListener(this, (byte) 1));
    indicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator);
    indicator.setPageCount(pagerAdapter.pageCount);
    indicator.viewPager = viewPager;
    // In mode 33 the stored pf_theme string replaces the xml's page index, e.g. a saved "2" opens
    // the third page. A non-numeric value throws, which handleResult catches and reports as a
    // failure.
    if (mode == 33) {
      // 保存済みのテーマ番号を初期ページにする
      SharedPreferences settings = AppSettings.getDefaultPrefs();
      String tab = settings.getString(StartApplication.getAppContext().getString(R.string.pf_theme), "0");
      defaultPageIndex = Integer.parseInt(tab);
      selectedIndex = defaultPageIndex;
    } else {
      selectedIndex = defaultPageIndex;
    }
    // The indicator's viewPager was set just above, so checking this button also moves the pager;
    // an out-of-range index is clamped to the nearest page.
    indicator.setCurrentPage(defaultPageIndex);
    pageUrls = new ArrayList();
    pageUrls = pageUrlList;
    if (pagerAdapter.pageCount == 1) {
      indicator.setVisibility(View.GONE);
    }
  }


  @Override
  public final void onClick(View v) {
    if (v == primaryButton) {
      // Mode 21 opens a mail draft whose body ends with a jupdate link holding the storage id,
      // then closes this screen.
      if (mode == 21) {
        try {

          String encodeUri = MetadataHelper.encodeUrlSpaces(getString(R.string.mailto_bus_mail_subject));
          String editor = MetadataHelper.encodeUrlSpaces(
                  getString(R.string.mailto_bus_mail_body) + "jupdate://strg=" + AppSettings.getStorageId());
          String url = "mailto:a-reg@mail.example?subject=" + encodeUri + "&body=" + editor;

          Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
          startActivity(intent);
          finish();
        } catch (ActivityNotFoundException e) {
          // When no app can handle the mail intent, a dialog explains this and the activity stays
          // open; show is skipped if the activity is already finishing.
          AlertDialog.Builder ad = new AlertDialog.Builder(this);
          ad.setTitle(R.string.dialog_title_notify);
          ad.setMessage(R.string.bus_mail_setting_not_found_dialog_body);
          ad.setNeutralButton(getString(R.string.dialog_btn_close), new CancelClickListener((byte) 6));
          if (!isFinishing()) ad.show();
        }

      } else if (mode == 33) {
        // The selected page index is saved as the pf_theme value, e.g. page 2 saves "2", which
        // setupPages reads back in mode 33.
        AppSettings.saveBoolean("PF_THEME", true);
        AppSettings.saveStringByRes(R.string.pf_theme, Integer.toString(selectedIndex));
        //アプリを再スタートする
        Intent intent = new Intent(this, RestartActivity.class);

        intent.putExtra("RESTARTMESSAGE", getApplicationContext().getText(R.string.pf_theme_message02));
        startActivity(intent);
        finish();

      } else {
        // The tag is the xml name plus the page category, e.g. xmlName "spring" and page
        // "a/news.html" give "spring_news". Without xmlName, the part of the lp_xml_list file name
        // before its first dot is used. With no pages yet, the tag is empty.
        if (!TextUtils.isEmpty(xmlName) && pageUrls != null) {
          startDidCheck(3, "", xmlName + "_" + categoryFromUrl((String) pageUrls.get(selectedIndex)));
        } else {
          startDidCheck(3, "",
                  pageUrls != null ? getResources().getStringArray(R.array.lp_xml_list)[mode].split("\\.")[0] + "_" + categoryFromUrl((String) pageUrls.get(selectedIndex)) : "");
        }
      }
    } else if (v == secondaryButton) {
      // Mode 33 opens an external survey form in a viewer app; any other mode starts
      // authentication.
      if (mode == 33) {
        //アンケートを表示
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/1FAIpQLSdgAsBSttInsm8R8QiTBkgI6FS3KaFf9hf2tuvLhQmYBgg3Bg/viewform")));
      } else {
        // The auth screen gets the same xml-and-category tag under the LP extra, built as for
        // startDidCheck.
        Intent intent = new Intent(this, FirebaseAuthActivity.class);
        intent.putExtra("LP",
                pageUrls != null ? (!TextUtils.isEmpty(xmlName) ? xmlName : getResources().getStringArray(R.array.lp_xml_list)[mode].split("\\.")[0]) + "_" + categoryFromUrl((String) pageUrls.get(selectedIndex)) : "");

        startActivity(intent);
        finish();
      }
    }
  }

  /**
   * Takes the category from a category query value if there is one, else from the first path
   * segment containing .html, else returns empty. E.g. "top.html?category=bus" gives "bus",
   * "lp/top.html" gives "top", and null or "" gives "".
   */
  static public String categoryFromUrl(String url) {
    String category = "";
    if (!TextUtils.isEmpty(url)) {
      String[] tmp = url.split("\\?");
      if (tmp.length > 1) {
        String[] kv = tmp[1].split("&");
        for (String str : kv
        ) {
          if (str.startsWith("category=")) {
            String[] tmp2 = str.split("=");
            // A bare "category=" splits to one part only, so the search moves on to the other
            // pairs and then to the path.
            if (tmp2.length > 1) {
              category = tmp2[1];
              return category;
            }
          }
        }
      }
      tmp = url.split("/");
      for (String str : tmp
      ) {
        if (str.contains(".html")) {
          category = str.split("\\.html")[0];
          return category;
        }
      }
    }
    return category;
  }

  /*
   * ポストバック
   */
  @Override
  public final void handleResult(Object result) {
    // Other task results go to the base class; only taskType 6 is parsed here.
    if (taskType != 6) {
      super.handleResult(result);
      return;
    }
    ArrayList<String> pages = new ArrayList<>();
    ArrayList<String> prob = new ArrayList<>();
    ArrayList<Integer> index = new ArrayList<>();
    ArrayList<ArrayList> pagePairs = new ArrayList<>();

    // Only status 100 with a stored file is parsed; anything else shows the session's alert text
    // or a generic failure.
    int effect = (Integer) result;
    BufferedInputStream bis = SessionState.openStorageFile("FILE_LPXML");

    if (effect == 100 && bis != null) {
      // 取得したxmlを文字列に変換
      BufferedReader reader;
      XmlPullParser parser;
      StringBuilder output = new StringBuilder();
      try {
        reader = new BufferedReader(new InputStreamReader(bis));
        String line;
        // Lines are joined without separators, so line breaks in the xml are lost before parsing.
        while ((line = reader.readLine()) != null) {
          output.append(line);
        }
        reader.close();

        // xml パース
        parser = Xml.newPullParser();
        parser.setInput(new StringReader(output.toString()));
        // Each item has ratio and page attributes and nested page elements. Page texts collect in
        // pages until the item's end tag copies them into pagePairs and clears the list, so prob,
        // index and pagePairs share one position per item.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
          if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
            prob.add(parser.getAttributeValue(null, "ratio"));
            // A missing or non-numeric page attribute throws here and ends in the failure alert.
            index.add(Integer.parseInt(parser.getAttributeValue(null, "page")));
          }

          if (eventType == XmlPullParser.START_TAG && parser.getName().equals("page")) {
            pages.add(parser.nextText());
          }

          //アイテムの終了
          if (eventType == XmlPullParser.END_TAG && parser.getName().equals("item")) {
            ArrayList<String> pages2 = new ArrayList<String>(pages);
            pages.clear();
            pagePairs.add(pages2);
          }
        }

        // 0〜99 の乱数が ratio の範囲 "from,to" に入る item を選ぶ（該当なしは先頭）
        int r = new Random().nextInt(100);
        // E.g. with ratios "0,29" and "30,99", r = 42 matches the second item. Ranges are
        // inclusive and the first match wins; an r that no range covers keeps order 0.
        int order = 0;
        for (int i = 0; i < prob.size(); i++) {
          String[] range = prob.get(i).split(",");
          if (range.length == 2 && r >= Integer.parseInt(range[0]) && r <= Integer.parseInt(range[1])) {
            order = i;
            break;
          }
        }

        // With no item at all, the method returns with no pages and no alert; the finally block
        // still closes the stream.
        if (pagePairs.size() <= 0) return;
        int n = pagePairs.get(order).size();
        String[] pageArr = new String[n];
        for (int i = 0; i < n; i++) {
          // Page paths become full urls under the android plus path for display, while setupPages
          // keeps the raw paths for category lookup.
          pageArr[i] = "https://appli.example/plus/android/" + pagePairs.get(order).get(i);
        }
        // index.get(order) is the chosen item's page attribute, which sets the page shown first.
        setupPages(pageArr, index.get(order), pagePairs.get(order));
        return;
      } catch (Exception e) {
        // Any read, parse or setup error shows the connection failure alert.
        TaggedAdapter.showAlert(this, getString(R.string.lp_acquire_connect_failure));
      } finally {
        try {
          bis.close();
        } catch (IOException e) {
        }
      }
    } else {
      // The stream is closed even when the status is not 100.
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {
        }
      }
      // The alert text the session holds from the request is shown first; otherwise the generic
      // failure message appears.
      String error = SessionState.getAlertTextOrNull();
      if (error != null) {
        TaggedAdapter.showAlert(this, error);
      } else {
        TaggedAdapter.showAlert(this, getString(R.string.lp_acquire_connect_failure));
      }
    }
  }


  @Override
  public final void onResume() {
    super.onResume();
    // 広告表示
    if (!TransitUtils.isPremiumMember()) {
      updateBottomBanner();
    }
  }

  @Override
  public final void onDestroy() {
    if (!TransitUtils.isPremiumMember()) {
      removeTopBanner();
    }
    super.onDestroy();
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // When the toolbar is hidden, no menu is inflated.
    if (DeviceUtils.shouldHideToolbar()) return true;

    MenuInflater inflater = getMenuInflater();

    if (!TransitUtils.isMenuDisabled()) {
      inflater.inflate(R.menu.lp_menu, menu);
      // Mode 21 keeps the bus card config item and drops reload; all other modes keep reload only.
      if (mode == 21) {
        menu.removeItem(R.id.reload_menu);
      } else {
        menu.removeItem(R.id.buscard_config_menu);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.reload_menu) {
      // Reload affects only the adapter's primary WebView, and does nothing before the pages are
      // set up.
      if (pagerAdapter != null)
        pagerAdapter.primaryWebView.reload();
    }
    // The config item opens a FAQ screen for the fixed first/file2.xml object, but only in mode
    // 21.
    if (item.getItemId() == R.id.buscard_config_menu) {
      if (mode == 21) {
        Intent intent = new Intent(self, FaqObjectActivity.class);
        intent.putExtra("FaqObject", "first/file2.xml");
        startActivity(intent);
      }
    }

    // The up arrow simply closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
