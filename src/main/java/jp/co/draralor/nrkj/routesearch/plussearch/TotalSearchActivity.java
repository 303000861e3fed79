/*
 * Shows a titleless menu dialog over a route result. Each row's listener calls one of the static
 * finishWith helpers, which end the activity with a result code. The search helpers also return a
 * "result_url" built from the base URL, the "url" extra and a query naming the route index.
 * onCreate must read the extras first, because the helpers use the searchUrl, routeIndex, date and
 * time stored from them. The send-mail row instead shows an alert whose handler ends the activity
 * with code 21.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import dialog.DialogUtils;
import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;

public class TotalSearchActivity extends Activity
{
    public static final int defaultResultCode = 0;
    String searchHistory;
    private int routeIndex;
    private String searchUrl;
    boolean isMyRoute;
    private Handler resultHandler;
    private String dateParam;
    private String timeParam;
    Context appContext;

    public TotalSearchActivity() {
        // Runs on the main looper. DialogUtils.show receives this handler in showSendMailAlert,
        // and a message with what == 1 finishes with code 21 and an empty intent.
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Intent intent = new Intent();
                    TotalSearchActivity.this.setResult(21, intent);
                    TotalSearchActivity.this.finish();
                }
            }
        };
    }

    /**
     * Returns code 25 with the help page URL and title as extras; no search URL is built.
     */
    static void finishWithHelpPage(final TotalSearchActivity tx, final String url,
                                   final String title) {
        Intent intent = new Intent();
        tx.setResult(25, intent);
        intent.putExtra("PlusMode_HelpUrl", url);
        intent.putExtra("PlusMode_LpTitle", title);
        tx.finish();
    }

    /**
     * Result codes used in this class: 17 for date and time, 18 for later, 19 for earlier, 20 for
     * the stop list, 21 for send-mail, and 25 for help.
     */
    static void finishWithLater(final TotalSearchActivity tx) {
        String param = buildLaterQuery(tx.routeIndex);
        tx.finishWithUrl(18, param);
    }

    static void finishWithEarlier(final TotalSearchActivity tx) {
        String param = buildEarlierQuery(tx.routeIndex);
        tx.finishWithUrl(19, param);
    }

    static void finishWithDateTime(final TotalSearchActivity tx) {
        String param = buildDateTimeQuery(tx.routeIndex, tx.dateParam, tx.timeParam);
        tx.finishWithUrl(17, param);
    }

    static void finishWithStopList(final TotalSearchActivity tx) {
        String nav = 38 <= StringUtil.toInt("61") ? "&srme=3" : "";
        // For route index 1, when the check passes, this gives "&c=10&p=190&srme=3&kn=1".
        String param =
                String.format(Locale.JAPAN, "&c=10&p=190%s&kn=%d", nav, tx.routeIndex);
        tx.finishWithUrl(20, param);
    }

    static void showSendMailAlert(final TotalSearchActivity tx) {
        // The activity stays open until the handler gets message 1.
        DialogUtils.show(tx, tx.resultHandler, tx.getString(R.string.plusserch_sendmailAlert));
    }

    /** p=90 is the later search, as the result screen's AfterTime search asks it. */
    public static String buildLaterQuery(int keiro) {
        String nav = 38 <= StringUtil.toInt("61") ? "&srme=3" : "";
        // When the check passes, buildLaterQuery(2) returns "&c=10&p=90&srme=3&kn=2".
        return String.format(Locale.JAPAN, "&c=10&p=90%s&kn=%d", nav, keiro);
    }

    /** p=100 is the earlier search, as the result screen's BeforeTime search asks it. */
    public static String buildEarlierQuery(int keiro) {
        String nav = 38 <= StringUtil.toInt("61") ? "&srme=3" : "";
        return String.format(Locale.JAPAN, "&c=10&p=100%s&kn=%d", nav, keiro);
    }

    /**
     * The result URL is the base URL, then searchUrl from the "url" extra, then the query, joined
     * with nothing in between.
     */
    private void finishWithUrl(int resultCode, String query) {
        Intent g = new Intent();
        g.putExtra("result_url",
                AppPrefs
                        .getBaseUrl(this, false,
                                true)
                        + searchUrl + query);
        setResult(resultCode, g);
        finish();
    }

    public static String buildDateTimeQuery(int keiro, String date, String time) {
        String nav = 38 <= StringUtil.toInt("61") ? "&srme=3" : "";
        // For keiro 0, the date and time are appended back to back after "ldt="; if either extra
        // was absent, %s writes "null".
        return String.format(Locale.JAPAN, "&c=10&p=80%s&kn=%d&zn=5&m=1&ldt=%s%s", nav, keiro, date, time);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 82 is KeyEvent.KEYCODE_MENU. That key is consumed, and all other keys get the default
        // handling.
        return ((keyCode == 82)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in other dialogs, the window feature is requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plussearch_total_activity);
        appContext = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.searchUrl = extras.getString("url");
            this.isMyRoute = extras.getBoolean("MyRoute");
            this.searchHistory = extras.getString("SearchHistory");
            extras.getInt("KeiroIndex");
            // Bundle.getInt returns 0 when "Keiro" is absent, so the queries then name route 0.
            this.routeIndex = extras.getInt("Keiro");
            // The date and time stay null unless their extras are present; buildDateTimeQuery then
            // writes "null".
            if (extras.containsKey("plussearch_date")) {
                this.dateParam = extras.getString("plussearch_date");
            }
            if (extras.containsKey("plussearch_time")) {
                this.timeParam = extras.getString("plussearch_time");
            }
            if (extras.containsKey("plussearch_type")) {
                extras.getInt("plussearch_type");
            }

        }
        TextView myRouteTitle = (TextView) findViewById(R.id.plussearch_myRouteTitle);
        if (!this.isMyRoute) {
            // When the MyRoute extra is false or absent, only the title colour changes; the row's
            // click listener is still attached below.
            myRouteTitle.setTextColor(-7829368);
        }
        ((LinearLayout) findViewById(R.id.plussearch_research))
                .setOnClickListener(new ResearchClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_fromto_total))
                .setOnClickListener(new FromToTotalClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_aftertime))
                .setOnClickListener(new AfterTimeClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_beforetime))
                .setOnClickListener(new BeforeTimeClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_linestoplist))
                .setOnClickListener(new LineStopListClickListener(this));
        ((LinearLayout) findViewById(R.id.plusserch_sendmail))
                .setOnClickListener(new SendMailClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_myRoute))
                .setOnClickListener(new MyRouteOpenClickListener(this));
        ((LinearLayout) findViewById(R.id.plussearch_research_back))
                .setOnClickListener(new ResearchBackClickListener(this));
    }

}
