/*
 * An in-app web browser with back, forward, refresh and an address bar, plus a footer that finds
 * postal addresses in the page being viewed. When a page finishes loading, its HTML is pulled
 * through the "addedJs" bridge into inputParams. The search button then posts that HTML and the
 * user's location to URL_findAddr on a worker thread. The parsed result fills addrList and, back
 * on the UI thread, the page is rewritten and each hit is highlighted in turn. The Go button
 * returns the chosen address as the activity result. addrList, addrIdx and jsFuncName are written
 * by both the worker and the UI thread.
 */
package jp.co.draralor.wnavimodule.wnavi.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebActivity extends Activity {
    /**
     * Kept so anonymous listeners and dialogs below can reach the activity, since `this` inside
     * them refers to the listener object.
     */
    private Activity mActivity = this;

    private WebView webView;
    private ImageButton webNaviBackButton;
    private ImageButton webNaviForwardButton;
    private ImageButton webNaviRefresh;
    private EditText webNaviAddress;
    private ProgressBar webProgressBar;
    private LinearLayout webNaviFooterLayout;
    private TextView webNaviFooterTextView;
    private ImageButton webNaviFooterSearchButton;
    private ImageButton webNaviFooterPreviousButton;
    private ImageButton webNaviFooterNextButton;
    private ImageButton webNaviFooterGoButton;
    private ProgressBar webNaviFooterProgessBar;
    private Space webNaviFooterSpace;
    private ImageButton webNaviFooterCancelButton;

    /**
     * Doubles as the history page: when it finishes loading, onPageFinished writes the
     * WebHistoryMgr HTML into it.
     */
    private final String URL_blankPage = "about:blank";
    private String URL_findAddr = "";
    /**
     * Prefix to which URI-encoded free text is appended to build a search URL; onPageStarted also
     * strips it to show the plain query in the address bar.
     */
    private String URL_webSearch = "";

    /**
     * The worker compares itself to this field before applying its result, so a later search or a
     * cancel makes an older worker's response be dropped.
     */
    private volatile Thread threadFindAddr = null;
    private volatile boolean threadFindAddrStopping = false;
    /**
     * Created during activity construction on the main thread, so runnables posted from the worker
     * run where views may be touched.
     */
    private final Handler mHandler = new Handler();

    private WebHistoryMgr webHistoryMgr = null;
    private InputParams inputParams = new InputParams();

    private String logDir = null;

    /**
     * One entry from the service's addrlist; addrLoc is built from the integer lat and lon fields
     * and read back through mslat and mslon.
     */
    private class AddrInfo {
        public int id;
        public String addrName;
        public String addrCode;
        public int addrFlag;
        public LatLon addrLoc;
    }

    /**
     * Index into addrList of the address shown in the footer; showSearchResult clamps it to the
     * list bounds.
     */
    private int addrIdx = 0;
    private List<AddrInfo> addrList = new ArrayList<>();
    /**
     * Name of a page-side script function, taken from the response, that is called with an entry's
     * id to highlight it.
     */
    private String jsFuncName = "";
    /**
     * Modes for showSearchResult: hidden footer, idle prompt, request in flight, and results or
     * not-found.
     */
    private final int ADDR_HIDDEN = 1;
    private final int ADDR_GUIDE_MSG = 2;
    private final int ADDR_SEARCHING = 3;
    private final int ADDR_SEARCH_RESULT = 4;

    /**
     * Base64 without line breaks, so the value can be embedded in one JavaScript string literal;
     * replaceDocSource reverses it with atob plus decodeURIComponent(escape(...)) to restore
     * multibyte text.
     */
    private String getBase64Src(String src) {
        return TextUtils.bytesToString(Base64.encode(src.getBytes(), Base64.NO_WRAP));
    }

    private String getValidUrl(String str) {
        if (!URLUtil.isValidUrl(str)) {
            String webUrl = URL_webSearch + Uri.encode(str);
            if (str.contains(".")) {
                str = "http://" + str;
                if (URLUtil.isValidUrl(str)) {
                    return str;
                }
            }
            return webUrl;
        } else {
            return str;
        }
    }

    /**
     * The footer is GONE only between onPageStarted (mode ADDR_HIDDEN) and the first
     * onPageFinished that shows the guide message, so this is true while a newly started page has
     * not yet been processed.
     */
    private boolean isLoadingPage() {
        return (webNaviFooterLayout.getVisibility() == View.GONE);
    }

    /**
     * Writes the page URL, raw source, its Base64 form, the sent parameters, the status and the
     * response body into a new date-stamped "web_" file under logDir.
     */
    private void outputDebugFile(HashMap<String, String> sendMap, HttpReceiver.ResultText result) {
        String req = "url=" + inputParams.url + "\nsrc=" + inputParams.src;
        String enc = req + "\nenc=" + getBase64Src(inputParams.src);
        String send = enc + "\n----------------------------------------------------------------\n" + sendMap.toString();
        String status = send + "\n----------------------------------------------------------------\n" + "status=" + result.statusCode;
        String debug = status + "\nresponse=" + result.stringResult;
        FileUtils.writeData(FileUtils.getDateTimeFileName(logDir, "web_", ".txt"), debug.getBytes());
    }

    private String tagLog = "";
    private boolean outputLog = false;
    private boolean outputDetailLog = true;

    /**
     * Formats only when logging is on; a format or argument mismatch logs the raw format string
     * instead of throwing.
     */
    private void putLogF(String format, Object... args) {
        if (this.outputLog) {
            try {
                Log.d(this.tagLog, String.format(format, args));
            } catch (Exception e) {
                Log.d(this.tagLog, "LOG_FORMAT_ERROR(d): " + format);
            }
        }
    }

    /**
     * Replaces the current document by loading a javascript: URL that decodes the Base64 HTML and
     * document.writes it. bootScript is appended and runs afterwards, for example
     * "printHistory();" on the history page. The Base64 alphabet contains no quotes or
     * backslashes, so the value can sit inside the double-quoted literal.
     */
    private void replaceDocSource(final String base64src, final String bootScript) {
        final String js = "javascript:var enc=\"" + base64src + "\";" + "document.write(decodeURIComponent(escape(window.atob(enc))));" + bootScript;
        webView.loadUrl(js);
    }

    /**
     * Blocking HTTP call made on the worker thread, with 20000 passed as the timeout argument. It
     * sends the page URL, the Base64 page source captured by the bridge, the user location in
     * mslat/mslon units and the strg extra, and asks for a UTF-8 JSON reply.
     */
    private HttpReceiver.ResultText requestToAddrSeacher() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("apv", "1");
        headers.put("clitype", "app-wnavi-" + inputParams.appVer);

        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("cs", "utf8");
        sendMap.put("fmt", "json");
        sendMap.put("url", inputParams.url);
        sendMap.put("src", getBase64Src(inputParams.src));
        sendMap.put("geosys", "jpy");
        sendMap.put("lat", "" + inputParams.userLoc.mslat());
        sendMap.put("lon", "" + inputParams.userLoc.mslon());
        sendMap.put("strg", inputParams.strg);

        putLogF("requesting: %s", this.URL_findAddr);
        HttpReceiver.ResultText result = HttpReceiver.getText(this.URL_findAddr, headers, sendMap, "UTF-8", 20000);
        if (outputDetailLog) {
            outputDebugFile(sendMap, result);
        }
        return result;
    }

    /**
     * Runs on the worker thread. Any non-zero status returns -1 right after the list is cleared,
     * and nothing is posted to the UI. Otherwise it reads result.msrc, result.func and
     * result.addrlist. An entry with a missing or mistyped field is skipped alone, so the rest
     * still load. A JSON error on the outer objects clears the list and returns -1. On success it
     * returns the number of entries kept, which can be 0.
     */
    private int setAddrSearchResult(final HttpReceiver.ResultText result) {
        try {
            addrList.clear();
            addrIdx = 0;

            if (result.statusCode != 0) {
                return -1;
            }

            JSONObject json = new JSONObject(result.stringResult);
            putLogF("res=%s", json.toString());
            JSONObject jsonResult = json.getJSONObject("result");
            final String msrc = jsonResult.getString("msrc");
            this.jsFuncName = jsonResult.getString("func");
            putLogF("jsFuncName: %s",this.jsFuncName);
            JSONArray jsonList = jsonResult.getJSONArray("addrlist");
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject addr = jsonList.getJSONObject(i);
                try {
                    AddrInfo addrInfo = new AddrInfo();
                    addrInfo.id = addr.getInt("id");
                    // Removes every full-width vertical bar from the name before it is shown and
                    // returned.
                    addrInfo.addrName = addr.getString("addr").replace("｜", "");
                    addrInfo.addrCode = addr.getString("addrcd");
                    addrInfo.addrFlag = addr.getInt("addrflg");
                    addrInfo.addrLoc = new LatLon(addr.getInt("lat"), addr.getInt("lon"));
                    addrList.add(addrInfo);
                } catch (Exception e) {
                    // ignore invalid data
                }
            }
            for(int i = 0; i < addrList.size(); i++) {
                AddrInfo addrInfo = addrList.get(i);
                putLogF("%d: id=%d name=%s cd=%s flg=%d lat=%d lon=%d",
                        i, addrInfo.id, addrInfo.addrName, addrInfo.addrCode, addrInfo.addrFlag,
                        addrInfo.addrLoc.mslat(), addrInfo.addrLoc.mslon());
            }

            // View changes and WebView calls must run on the UI thread. The document is rewritten
            // with msrc only when there are hits, and then the footer shows the first hit, or the
            // not-found message.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (addrList.size() > 0) {
                        replaceDocSource(msrc, "");
                    }
                    showProgress(false);
                    showSearchResult(ADDR_SEARCH_RESULT, 0);
                }
            });
        } catch (Exception e) {
            Log.e(this.tagLog, e.toString());
            addrList.clear();
            addrIdx = 0;
            return -1;
        }
        return addrList.size();
    }

    /**
     * Yes finishes without calling setResult. No has a null listener and only closes the dialog.
     */
    private void showExitConfirm() {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.suggest_ThemeAppCompatAlertDialog);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setTitle(R.string.cmn_confirm);
        alertDialogBuilder.setMessage(R.string.msg_exit_webbrowser);
        alertDialogBuilder.setPositiveButton(R.string.cmn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cmn_no, null);
        alertDialogBuilder.show();
    }

    /**
     * Toggles the footer between its message text and the spinner with its spacer and cancel
     * button.
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            webNaviFooterTextView.setVisibility(View.GONE);
            webNaviFooterProgessBar.setVisibility(View.VISIBLE);
            webNaviFooterSpace.setVisibility(View.VISIBLE);
            webNaviFooterCancelButton.setVisibility(View.VISIBLE);
        } else {
            webNaviFooterTextView.setVisibility(View.VISIBLE);
            webNaviFooterProgessBar.setVisibility(View.GONE);
            webNaviFooterSpace.setVisibility(View.GONE);
            webNaviFooterCancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * addIdx is a step added to addrIdx in ADDR_SEARCH_RESULT and is ignored by the other modes.
     * ADDR_GUIDE_MSG and ADDR_SEARCHING discard any previous results. ADDR_HIDDEN hides the
     * footer, which also makes isLoadingPage return true.
     */
    private void showSearchResult(int mode, int addIdx) {
        switch (mode) {
            case ADDR_HIDDEN:
                webNaviFooterLayout.setVisibility(View.GONE);
                break;
            case ADDR_GUIDE_MSG:
            case ADDR_SEARCHING:
                addrIdx = 0;
                addrList.clear();

                webNaviFooterLayout.setVisibility(View.VISIBLE);
                webNaviFooterSearchButton.setVisibility(View.VISIBLE);
                if (mode == ADDR_GUIDE_MSG) {
                    webNaviFooterSearchButton.setEnabled(true);
                    webNaviFooterCancelButton.setVisibility(View.GONE);
                    webNaviFooterTextView.setText(R.string.msg_search_address);
                } else {
                    webNaviFooterSearchButton.setEnabled(false);
                    webNaviFooterCancelButton.setVisibility(View.VISIBLE);
                    webNaviFooterTextView.setText(R.string.msg_searching_address);
                }
                webNaviFooterPreviousButton.setVisibility(View.GONE);
                webNaviFooterNextButton.setVisibility(View.GONE);
                webNaviFooterGoButton.setVisibility(View.GONE);
                break;
            case ADDR_SEARCH_RESULT:
                webNaviFooterLayout.setVisibility(View.VISIBLE);
                webNaviFooterSearchButton.setVisibility(View.GONE);

                if (addrList.size() > 0) {
                    // Clamp after stepping. With 3 entries at index 2, Next gives 3, which is
                    // reset to 2; at index 0, Previous gives -1, which is reset to 0.
                    addrIdx += addIdx;
                    if (addrIdx < 0) {
                        addrIdx = 0;
                    }
                    if (addrIdx >= addrList.size()) {
                        addrIdx = addrList.size() - 1;
                    }
                    AddrInfo addrInfo = addrList.get(addrIdx);

                    webNaviFooterTextView.setText(addrInfo.addrName);
                    if (addrList.size() == 1) {
                        webNaviFooterPreviousButton.setVisibility(View.GONE);
                        webNaviFooterNextButton.setVisibility(View.GONE);
                    } else if (addrIdx == 0) {
                        webNaviFooterPreviousButton.setVisibility(View.GONE);
                        webNaviFooterNextButton.setVisibility(View.VISIBLE);
                    } else if (addrIdx == addrList.size() - 1) {
                        webNaviFooterPreviousButton.setVisibility(View.VISIBLE);
                        // At the last entry Next becomes INVISIBLE rather than GONE, so it keeps
                        // its space and the other footer views do not shift.
                        webNaviFooterNextButton.setVisibility(View.INVISIBLE);
                    } else {
                        webNaviFooterPreviousButton.setVisibility(View.VISIBLE);
                        webNaviFooterNextButton.setVisibility(View.VISIBLE);
                    }
                    webNaviFooterGoButton.setVisibility(View.VISIBLE);
                    webNaviFooterCancelButton.setVisibility(View.GONE);

                    // Asks the rewritten page to highlight the selected entry by its server id,
                    // for example jsFuncName(12) for id 12.
                    String js = "javascript:" + this.jsFuncName + "(" + addrInfo.id + ");";
                    putLogF("jump: %s", js);
                    webView.loadUrl(js);
                } else {
                    // With no hits the cancel button stays visible; pressing it calls
                    // stopAddrSearcherThread, which returns the footer to the search prompt.
                    webNaviFooterTextView.setText(R.string.msg_address_not_found);
                    webNaviFooterCancelButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The new thread is stored in threadFindAddr and the stop flag is cleared before start, so the
     * worker's identity check sees itself as current. If a search is cancelled and a new one
     * started, the old worker fails the identity check even though the flag was reset, and its
     * result is dropped.
     */
    private void startAddrSearcherThread() {
        threadFindAddr = new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpReceiver.ResultText result = requestToAddrSeacher();
                putLogF("status=%s res=\"%s\"", result.statusCode, result.stringResult);
                if (!threadFindAddrStopping && threadFindAddr == Thread.currentThread()) {
                    setAddrSearchResult(result);
                }
            }
        });
        threadFindAddrStopping = false;
        threadFindAddr.start();
    }

    /**
     * Does not interrupt the worker; its HTTP request runs to completion and the result is
     * discarded by the flag check.
     */
    private void stopAddrSearcherThread() {
        threadFindAddrStopping = true;
        showSearchResult(ADDR_GUIDE_MSG, 0);
    }

    /**
     * Reads every setting from the launching intent's extras before building WebHistoryMgr and the
     * views. setContentView must come before the findViewById calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        this.URL_findAddr = extras.getString("findAddrApi");
        this.URL_webSearch = extras.getString("webSearchApi");
        inputParams.url = extras.getString("startUrl");
        inputParams.appVer = extras.getString("appVer");
        inputParams.strg = extras.getString("strg");
        inputParams.userLoc = new LatLon(extras.getInt("userLat", 0), extras.getInt("userLon", 0));
        logDir = extras.getString("logDir");
        tagLog = extras.getString("logTag");
        outputLog = extras.getBoolean("logDebug");
        outputDetailLog = extras.getBoolean("logDetail");

        String histDir = extras.getString("histDir");
        webHistoryMgr = new WebHistoryMgr(mActivity, histDir);

        setContentView(R.layout.webbrowser);

        putLogF("WebActivity.onCreate: url=%s", inputParams.url);
        webView = findViewById(R.id.webActivityWebView);
        webNaviBackButton = findViewById(R.id.webNaviBackImageButton);
        webNaviForwardButton = findViewById(R.id.webNaviForwardImageButton);
        webNaviRefresh = findViewById(R.id.webNaviRefreshImageButton);
        webNaviAddress = findViewById(R.id.webNaviAddressEditText);
        webProgressBar = findViewById(R.id.webActivityProgressBar);
        webNaviFooterLayout = findViewById(R.id.webActivityFooter);
        webNaviFooterTextView = findViewById(R.id.webActivityFooterTextView);
        webNaviFooterSearchButton = findViewById(R.id.webActivityFooterSearchButton);
        webNaviFooterPreviousButton = findViewById(R.id.webActivityFooterPreviousButton);
        webNaviFooterNextButton = findViewById(R.id.webActivityFooterNextButton);
        webNaviFooterGoButton = findViewById(R.id.webActivityFooterGoButton);
        webNaviFooterProgessBar = findViewById(R.id.webActivityFooterProgressBar);
        webNaviFooterSpace = findViewById(R.id.webActivityFooterSpace);
        webNaviFooterCancelButton = findViewById(R.id.webActivityFooterCancelButton);

        // JavaScript is required for the javascript: URLs used for source capture, document
        // rewriting and highlighting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        // Page script calls window.addedJs.getSource to hand back the full HTML, which the search
        // request later sends. clearHistory lets page script empty WebHistoryMgr.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getSource(final String html) {
                inputParams.src = html;
            }
            @JavascriptInterface
            public void clearHistory() {
                webHistoryMgr.clear();
            }
        }, "addedJs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted (WebView view, String url, Bitmap favicon) {
                putLogF("onPageStarted url=%s title=%s", url, view.getTitle());
                webProgressBar.setVisibility(View.VISIBLE);
                // The URL is stored as its own title here; later calls with view.getTitle() supply
                // the real title once it is known.
                webHistoryMgr.add(url, url);

                String addr = url;
                if (addr.startsWith(URL_webSearch)) {
                    // Turns a search URL back into its query. With URL_webSearch +
                    // "foo%20bar&x=1", everything from the first "&" is cut and the rest is
                    // decoded to "foo bar".
                    addr = addr.substring(URL_webSearch.length()).replaceFirst("&.*$", "");
                    addr = Uri.decode(addr);
                }
                webNaviAddress.setText(addr); // set address in the search bar
                showSearchResult(ADDR_HIDDEN, 0);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                putLogF("onPageFinished url=%s title=%s", url, view.getTitle());
                // Only a fully loaded page is handled; earlier calls leave the progress bar as it
                // is.
                if (webView.getProgress() == 100) {
                    webProgressBar.setVisibility(View.GONE);
                    // The blank page is filled with the history HTML and printHistory() is run on
                    // it, and the address bar is emptied.
                    if (url.equals(URL_blankPage)) {
                        webNaviAddress.setText("");
                        showSearchResult(ADDR_HIDDEN, 0);
                        final String base64src = getBase64Src(webHistoryMgr.getHTML());
                        replaceDocSource(base64src, "printHistory();");
                    } else if (isLoadingPage()) {
                        inputParams.url = url;
                        view.loadUrl("javascript:window.addedJs.getSource(document.documentElement.outerHTML);");
                        showSearchResult(ADDR_GUIDE_MSG, 0);
                        webHistoryMgr.add(url, view.getTitle());
                    }
                }
            }
        });
        // While a real page is still loading, keeps its history entry updated with the title known
        // so far.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                putLogF("onProgressChanged %s", "" + progress);
                webProgressBar.setProgress(progress);
                String url = view.getUrl();
                if ((url != null) && !url.equals(URL_blankPage)) {
                    if (isLoadingPage()) {
                        webHistoryMgr.add(url, view.getTitle());
                    }
                }
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webNaviBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        webNaviForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        webNaviRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        webNaviAddress.setText(webView.getUrl());
        // Any editor action loads whatever was typed after getValidUrl normalises it, then drops
        // focus and hides the keyboard.
        webNaviAddress.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                String url = view.getText().toString();
                webView.loadUrl(getValidUrl(url));
                view.clearFocus();
                AppUtils.hideSoftInput(mActivity, view);
                return true;
            }
        });
        webNaviAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == false) {
                    AppUtils.hideSoftInput(mActivity, view);
                }
            }
        });
        // The searching mode is set first so the search button is disabled and old results are
        // cleared before the worker starts.
        webNaviFooterSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchResult(ADDR_SEARCHING, 0);
                startAddrSearcherThread();
            }
        });
        webNaviFooterCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAddrSearcherThread();
            }
        });
        webNaviFooterPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchResult(ADDR_SEARCH_RESULT, -1);
            }
        });
        webNaviFooterNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchResult(ADDR_SEARCH_RESULT, 1);
            }
        });
        // Go is shown only when addrList has entries, so addrIdx is in range here. Returns name,
        // code, flag and the mslat/mslon coordinates with RESULT_OK.
        webNaviFooterGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                AddrInfo addrInfo = addrList.get(addrIdx);

                intent.putExtra("addrName", addrInfo.addrName);
                intent.putExtra("addrCode", addrInfo.addrCode);
                intent.putExtra("addrFlag", addrInfo.addrFlag);
                intent.putExtra("addrLat", addrInfo.addrLoc.mslat());
                intent.putExtra("addrLon", addrInfo.addrLoc.mslon());

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The footer starts hidden until the first page finishes.
        showSearchResult(ADDR_HIDDEN, 0);

        // An empty start URL opens the history page and, in a posted runnable that runs after
        // onCreate returns, focuses the address bar and shows the keyboard.
        if (!inputParams.url.equals("")) {
            webView.loadUrl(inputParams.url);
        } else {
            webView.loadUrl(URL_blankPage);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webNaviAddress.requestFocus();
                    AppUtils.showSoftInput(mActivity, webNaviAddress);
                }
            });
        }
    }

    /**
     * Back steps through WebView history and asks before leaving only when there is none.
     * Returning true consumes both the down and up events of the Back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    showExitConfirm();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * url is replaced on each finished page and src is filled asynchronously by the JavaScript
     * bridge; appVer, strg and userLoc come from the intent extras.
     */
    private class InputParams {
        public String url;
        public String src;
        public String appVer;
        public String strg;
        public LatLon userLoc;
    }
}
