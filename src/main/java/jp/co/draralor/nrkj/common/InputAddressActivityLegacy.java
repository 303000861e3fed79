/*
 * Screen for entering an address, either by typing free text or a seven-digit postal code, or by
 * picking from server-supplied lists of blocks, prefectures and addresses. Enter or the search
 * button leads to performSearch. That method and requestDetail and requestBlocks build query URLs
 * and pass them to search. When the client finishes, search calls handleResult, which reads the
 * saved response from session storage. handleResult fills the shared static lists and sets
 * searchType, then shows the list, goes on to the next detail query, or opens
 * InputAddressSelectionActivity. onResume starts block loading when the block view is showing or
 * the screen was opened from home setup.
 */
package jp.co.draralor.nrkj.common;

import unnamed.SessionState;
import unnamed.AppHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jd.AddressItemClickListener;

import jp.co.draralor.nrkj.R;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pd.AddressClickListener;
import pd.AddressScrollListener;

import unnamed.AppSettings;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.StationSearchClient;
import unnamed.TextWatcher2;

import jp.co.draralor.nrkj.theme.ThemeColors;

//区画入力セパレート画面
public class InputAddressActivityLegacy extends BaseTabActivity implements View.OnTouchListener {
    //入力方法（zipsearch:郵便番号検索(or住所検索) addrsearch:住所検索 blocks:区画選択 prefectures:都道府県）
    public static String searchType = "";

    /**
     * Parallel lists rebuilt by every handleResult parse. For addrsearch all five share one index
     * per entry; blocks fill only items and codes, and the multi-result postal-code path fills
     * only items. requestDetail reads them by list position.
     */
    public static ArrayList codes;
    public static ArrayList items;
    public static ArrayList latitudes;
    public static ArrayList longitudes;
    public static ArrayList childFlags;
    /**
     * Taken from the MODOMYHOME extra. When true, onResume switches to the block view, the map
     * button is shown, and a prefectures result starts the selection screen directly and finishes
     * this one.
     */
    public boolean modoMyHome = false;

    public Button directButton;
    public Button selectionButton;
    public Button searchButton;

    /**
     * Set to 0 here and to 1 when onResume switches to the block view for home setup.
     */
    public int viewMode;

    public ListView mainList;
    public ArrayAdapter adapter;

    public LinearLayout editTextLayout;
    public NrkjEditText editText;

    @Override
    public final void initViews() {
        resumeSaved = true;
        contentLayoutId = R.layout.input_address_fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before reading the extras, so a missing MODOMYHOME extra always means false.
        modoMyHome = false;
        findViewById(R.id.SubLayout).setBackgroundColor(ThemeColors.getSubBackground(getApplicationContext()));
        findViewById(R.id.addressSelectLayout).setBackgroundColor(ThemeColors.getAddressSelectBackground(getApplicationContext()));
        // The map button and the three buttons below share AddressClickListener, told apart only
        // by the int passed (map 3, direct 0, selection 1, search 2).
        findViewById(R.id.input_address_map).setOnClickListener(new AddressClickListener(this, 3));

        editTextLayout = (LinearLayout) findViewById(R.id.EditTextLayout);
        editTextLayout.setBackgroundColor(ThemeColors.getEditTextBackground(getApplicationContext()));
        this.editText = findViewById(R.id.nrkj_edit_text);
        Bundle extras = getIntent().getExtras();
        // Used when no title id is passed; it falls to the default case below and gets the plain
        // clear_c2 left icon.
        int titleResId = R.string.pref_history_title;
        if (extras != null) {
            if (extras.containsKey("TITLE_STRING_RESOURCE_ID")) {
                titleResId = extras.getInt("TITLE_STRING_RESOURCE_ID");
            }
            if (extras.containsKey("MODOMYHOME")) {
                modoMyHome = extras.getBoolean("MODOMYHOME");
            }
        }
        // Chooses the left icon from the screen title. From, commuter-from and diagram titles use
        // variant 0, to titles use 1, pass titles use 2, and every other title uses a fixed
        // drawable. The right drawable is always the clear icon.
        switch (titleResId) {
            case R.string.input_fromTitle:
            case R.string.input_teikiFromTitle:
            case R.string.input_diagramTitle:
                this.editText.setCompoundDrawables(ThemeColors.getClearIcon(0, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
                break;
            case R.string.input_toTitle:
            case R.string.input_teikiToTitle:
                this.editText.setCompoundDrawables(ThemeColors.getClearIcon(1, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
                break;
            case R.string.input_passTitle:
            case R.string.input_teikiPassTitle:
                this.editText.setCompoundDrawables(ThemeColors.getClearIcon(2, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
                break;
            default:
                this.editText.setCompoundDrawables(ResourcesCompat.getDrawable(getResources(), R.drawable.clear_c2, null), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
                break;
        }
        //検索ボタンの設定
        searchButton = (Button) findViewById(R.id.searchButton);

        // リストの設定
        mainList = (ListView) findViewById(R.id.MainList);
        viewMode = 0;

        // 入力方法切り替えボタンの設定
        this.directButton = (Button) findViewById(R.id.input_address_direct);
        this.directButton.setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        this.directButton.setBackground(ThemeColors.getDirectButtonBackground(getApplicationContext()));
        this.selectionButton = (Button) findViewById(R.id.input_address_selection);
        this.selectionButton.setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        this.selectionButton.setBackground(ThemeColors.getSelectionButtonBackground(getApplicationContext()));
        // リスナーの設定
        this.directButton.setOnClickListener(new AddressClickListener(this, 0));
        this.selectionButton.setOnClickListener(new AddressClickListener(this, 1));

        mainList.setOnItemClickListener(new AddressItemClickListener(this, 1));
        mainList.setOnScrollListener(new AddressScrollListener(this, 1));
        searchButton.setOnClickListener(new AddressClickListener(this, 2));
        // 中身の変更検知を行う
        TextWatcher2 textWatcher = new TextWatcher2(0);
        TextView textView = this.editText.editText;
        if (textView != null) {
            textView.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the menu key so the base activity never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onBackPressed() {
        // After this activity handles back itself, the press is also forwarded to the parent
        // activity, if it has one, so the tab container reacts too.
        super.onBackPressed();
        if (this.getParent() != null) {
            this.getParent().onBackPressed();
        }
    }

    @Override
    public final void handleResult(Object result) {
        Integer taskType = (Integer) result;
        if (taskType == 127) {

            String newStr = "";
            String[] splitStr = null;
            int count = 0;

            // Postal-code answers are saved under "InputAddressAddress". With no saved file the
            // method returns and the lists keep their earlier contents.
            BufferedInputStream is = SessionState.openStorageFile("InputAddressAddress");
            if (is == null) {
                return;
            }
            try {
                // The postal-code response is decoded as Shift_JIS text.
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "SJIS"));

                // The static lists are replaced here, not cleared, so any list still holding the
                // old instances keeps the stale data.
                items = new ArrayList<>();
                codes = new ArrayList<>();
                childFlags = new ArrayList<>(); // 子住所の有無を判別
                latitudes = new ArrayList<>(); // 緯度
                longitudes = new ArrayList<>(); // 経度

                /* 件数を1行目から取得する */
                newStr = br.readLine();
                // The first line is comma separated. Field 0 is the candidate count, and fields 1
                // to count are the candidate names. For "2,A,B" the count is 2 and the names A and
                // B are read below.
                if (newStr != null) {
                    splitStr = newStr.split(",");
                    if (splitStr.length > 0) {
                        String ss = splitStr[0];
                        count = MetadataHelper.parseIntOrDefault(ss);
                    }
                }

                if (count > 0) {
                    // With one candidate the file goes on for more lines. The line after the
                    // header is skipped, the next line's first tab field sets searchType, and for
                    // addrsearch the following line holds code, name, latitude, longitude and
                    // child flag.
                    if (count == 1) {
                        /* 1行読み飛ばしてデータを取得する */
                        newStr = br.readLine();
                        // A file that ends after the header leaves the lists empty and returns.
                        // The finally block still closes the stream.
                        if (newStr == null) {
                            return;
                        }
                        newStr = br.readLine();
                        if (newStr != null) {
                            splitStr = newStr.split("\t");
                            if (splitStr.length > 0) {
                                searchType = splitStr[0];
                            }
                        }

                        if (searchType.equals("addrsearch")) {
                            newStr = br.readLine();
                            if (newStr != null) {
                                splitStr = newStr.split("\t");
                                // At least five tab fields are needed, because field 4, the
                                // child-address flag, is read.
                                if (4 < splitStr.length) {
                                    /* 住所名・住所コード 追加 */
                                    items.add(splitStr[1]);
                                    codes.add(splitStr[0]);
                                    /* 緯度 追加 */
                                    latitudes.add(splitStr[2]);
                                    /* 経度 追加 */
                                    longitudes.add(splitStr[3]);
                                    /* 子住所区分 追加 */
                                    childFlags.add(splitStr[4]);
                                }
                            }
                        }
                    } else {
                        // Several candidates are shown as a plain name list. Picking one later
                        // sends that name through requestDetail's zipsearch branch as a free-text
                        // address search.
                        searchType = "zipsearch";
                        for (int index = 1; index <= count; ++index) {
                            items.add(splitStr[index]);
                        }
                    }

                    if (count == 1) {
                        // A single candidate goes straight to its detail query without updating
                        // the list. If the entry lists stayed empty, requestDetail's index error
                        // is caught there and no query is sent.
                        requestDetail(0);
                    } else {
                        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
                        mainList.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.input_address_error), Toast.LENGTH_LONG).show();
                }
            } catch (UnsupportedEncodingException e) {
            } catch (IOException e) {
                AppHelper.logException(e);
            } finally {
                try {
                    // Closes the stream on every path, including the early return when the second
                    // line is missing.
                    is.close();
                } catch (IOException e) {
                    AppHelper.logException(e);
                }
            }

        } else if (taskType > 0) {
            BufferedReader br = null;
            Intent intent;
            // Results of kind 56 queries (address search, detail, blocks) are saved under
            // "InputAddressList".
            BufferedInputStream bis = SessionState.openStorageFile("InputAddressList");
            if (bis == null) {
                return;
            }
            // The whole stream is read here to test its format. The text branch below therefore
            // reopens the file, because this stream has already been consumed.
            String response = SessionState.readAllLines(bis);
            boolean isJSON = MetadataHelper.isJsonResponse(response);
            if (isJSON) {
                try {
                    JSONObject jsono = new JSONObject(response);
                    // Only one array is used, checked in the order addrsearch, blocks,
                    // prefectures. A response with none of them leaves all lists empty.
                    JSONArray addrsearch = jsono.optJSONArray("addrsearch");
                    JSONArray blocks = jsono.optJSONArray("blocks");
                    JSONArray prefectures = jsono.optJSONArray("prefectures");

                    items = new ArrayList();
                    codes = new ArrayList();
                    childFlags = new ArrayList(); // 子住所の有無を判別
                    latitudes = new ArrayList(); // 緯度
                    longitudes = new ArrayList(); // 経度

                    if (addrsearch != null) {
                        searchType = "addrsearch";
                        for (int i = 0; i < addrsearch.length(); i++) {
                            JSONObject itemo = addrsearch.optJSONObject(i);
                            items.add(itemo.optString("address"));
                            codes.add(itemo.optString("code"));
                            latitudes.add(Integer.toString(itemo.optInt("lat")));
                            longitudes.add(Integer.toString(itemo.optInt("lon")));
                            // The boolean is stored as "1" or "0", the same form the tab-separated
                            // format supplies, so later checks work the same for both formats.
                            childFlags.add(itemo.optBoolean("child_addr") ? "1" : "0");
                        }

                        // One address that has child addresses is opened at once through its
                        // detail query. The method returns before the list adapter is replaced.
                        if (addrsearch.length() == 1 && childFlags.get(0).equals("1")) {
                            requestDetail(0);
                            return;
                        }

                    } else if (blocks != null) {
                        searchType = "blocks";
                        for (int i = 0; i < blocks.length(); i++) {
                            JSONObject itemo = blocks.optJSONObject(i);

                            items.add(itemo.optString("name"));
                            codes.add(Integer.toString(itemo.optInt("number")));
                        }
                    } else if (prefectures != null) {
                        searchType = "prefectures";
                        // A prefectures response does not fill the list; it opens the selection
                        // screen instead. From home setup this screen is replaced by it. Otherwise
                        // the parent starts it with request code 3.
                        if (modoMyHome) {
                            // マイホーム設定からの遷移
                            intent = new Intent(this, InputAddressSelectionActivity.class);
                            intent.putExtra("MODOMYHOME", true);
                            startActivity(intent);
                            finish();

                        } else {
                            getParent().startActivityForResult(new Intent(this, InputAddressSelectionActivity.class), 3);

                        }
                    }

                } catch (JSONException je) {
                    AppHelper.logException(je);
                }
            } else {
                try {
                    int maxPage = 0;
                    // The file is opened a second time because readAllLines consumed the first
                    // stream.
                    br = new BufferedReader(new InputStreamReader(SessionState.openStorageFile("InputAddressList"), "SJIS"));
                    /* 各情報を所定集合に格納する */
                    items = new ArrayList();
                    codes = new ArrayList();
                    childFlags = new ArrayList(); // 子住所の有無を判別
                    latitudes = new ArrayList(); // 緯度
                    longitudes = new ArrayList(); // 経度

                    /* 1行目からデータ種別を取得する */
                    String newStr = br.readLine();
                    // Header line, tab separated: field 0 is the data type and field 3 is the
                    // record count. A header with fewer than four fields gives a count of 0.
                    if (newStr != null) {
                        String[] splitStr = newStr.split("\t");
                        if (splitStr.length > 0) {
                            searchType = splitStr[0];
                        }
                        // レコード数取得
                        if (3 < splitStr.length) {
                            maxPage = Integer.parseInt(splitStr[3]);
                        } else {
                            maxPage = 0;
                        }
                    }

                    /* 2行目以降からデータを取得する */
                    if (searchType.equals("blocks")) {
                        while ((newStr = br.readLine()) != null) {
                            String[] splitStr = newStr.split("\t");
                            // A block line needs at least a name and a code. Shorter lines are
                            // skipped.
                            if (1 < splitStr.length) {
                                items.add(splitStr[0]);
                                codes.add(splitStr[1]);
                            }
                        }
                    } else if (searchType.equals("prefectures")) {
                        if (modoMyHome) {
                            // マイホーム設定からの遷移
                            intent = new Intent(this, InputAddressSelectionActivity.class);
                            intent.putExtra("MODOMYHOME", true);
                            startActivity(intent);
                            finish();

                        } else {
                            getParent().startActivityForResult(new Intent(this, InputAddressSelectionActivity.class), 3);
                        }

                    } else if (searchType.equals("addrsearch")) {
                        /* 住所名・住所コード・緯度経度・子住所区分を読み込む */
                        while ((newStr = br.readLine()) != null) {
                            String[] splitStr = newStr.split("\t");

                            // Address lines need at least five fields: code, name, latitude,
                            // longitude, child flag. Shorter lines are skipped, so a count of 1
                            // can still leave the lists empty, which the isEmpty check below
                            // guards against.
                            if (4 < splitStr.length) {
                                /* 住所名 追加 */
                                items.add(splitStr[1]);
                                /* 住所コード 追加 */
                                codes.add(splitStr[0]);

                                /* 緯度 追加 */
                                latitudes.add(splitStr[2]);

                                /* 経度 追加 */
                                longitudes.add(splitStr[3]);

                                /* 子住所区分 追加 */
                                childFlags.add(splitStr[4]);
                            }

                        }

                        // 住所一覧が１件で子住所がある場合は詳細を取得する
                        if (maxPage == 1 && !childFlags.isEmpty() && childFlags.get(0).equals("1")) {
                            requestDetail(0);
                            br.close();
                            br = null;
                            return;
                        }
                    } else if (searchType.equals("adcdsearch")) {
                        // adcdsearch results are not listed here; the selection screen is opened
                        // through the parent with request code 3.
                        getParent().startActivityForResult(new Intent(this, InputAddressSelectionActivity.class), 3);
                    }
                    br.close();
                } catch (UnsupportedEncodingException e) {
                } catch (IOException e) {
                    AppHelper.logException(e);
                }
            }
            // Reached after either format unless a shortcut returned early. For a prefectures or
            // adcdsearch response, or a parse failure, the list shows whatever items holds, which
            // is often empty.
            adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
            mainList.setAdapter(adapter);

        } else {
            // Only a zero or negative result reaches this branch.
            Toast.makeText(this, getString(R.string.input_address_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Once the block view is visible, every resume reloads the block list. The first resume
        // from home setup takes the else branch and makes the block view visible, so later resumes
        // come here.
        if (findViewById(R.id.adjView) != null
                && findViewById(R.id.adjView).getVisibility() == View.VISIBLE) {
            requestBlocks();
        } else {
            if (modoMyHome) {
                // Home setup hides text entry and the address panels and shows only the block
                // view.
                viewMode = 1;
                View editTextLayout = this.editTextLayout;
                if (editTextLayout != null) {
                    editTextLayout.setVisibility(View.GONE);
                }
                findViewById(R.id.adjView).setVisibility(View.VISIBLE);
                findViewById(R.id.SubLayout).setVisibility(View.GONE);
                findViewById(R.id.addressSelectLayout).setVisibility(View.GONE);
                requestBlocks();
            }
        }

        // ExtendInputActivityで保持された文字列があれば反映する
        String pendingSearchText = ExtendInputActivity.lastTag;
        if (null != pendingSearchText) {
            this.editText.setText(pendingSearchText);
        }
        findViewById(R.id.input_address_map_layout).setVisibility(
                modoMyHome ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {

        // Only drag movement hides the keyboard. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. If
        // nothing has focus, getCurrentFocus returns null and the resulting exception is caught
        // and logged. Returning false lets the view still handle the touch.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // ソフトウェアキーボードを隠す
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
            } catch (Exception me) {
                AppHelper.logException(me);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed hide the keyboard. Here a missing focus is checked
        // rather than relying on the catch.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
        } catch (Exception me) {
            AppHelper.logException(me);
        }
        return false;
    }

    public final void requestBlocks() {
        String qStr = null;
        // Kind 56 sends the answer to handleResult's list branch, where a blocks response fills
        // the block list.
        qStr = AppSettings.buildApvUrl() + "&p=1&list=blocks" + "&incs=utf8";
        search(qStr, 56);
    }

    /**
     * 詳細検索
     */
    public final void requestDetail(int pos) {
        // The URL depends on searchType left by the last parse. A zipsearch entry's name is resent
        // as a free-text search (p=60). An addrsearch entry's code is queried with p=61. Anything
        // else, such as blocks, asks for the prefecture list under the chosen code. A position
        // past the end of the list throws inside the try before qStr is assigned, so qStr stays
        // empty and no query is sent. Codes are added without URL encoding; only the zipsearch
        // name is encoded.
        String qStr = "";
        try {

            if (searchType.equals("zipsearch"))
            /* 郵便番号 -> 住所検索・住所名取得 */ {
                qStr = AppSettings.buildApvUrl()
                        + "&p=60"
                        + "&adr=" + MediaUtils.urlEncode((String) items.get(pos)) + "&ofs=0&lmt=100&incs=utf8";
            } else if (searchType.equals("addrsearch"))
            /* 住所検索 -> 住所名取得 */ {
                qStr = AppSettings.buildApvUrl()
                        + "&p=61"
                        + "&adcd=" + (String) codes.get(pos) + "&ofs=0&lmt=100&incs=utf8";
            } else
            /* 区画選択 -> 区画名 */ {
                qStr = AppSettings.buildApvUrl() + "&p=1&list=prefectures"
                        + "&pa=" + (String) codes.get(pos) + "&incs=utf8";
            }
        } catch (Exception e) {
        }

        if (qStr.length() > 0) {
            search(qStr, 56);
        }

    }

    /**
     * 入力値で検索を行う
     */
    public final void performSearch() {
        // Exactly seven digits counts as a postal code. "1000001" goes to the postal-code service
        // with kind 57, while "100-0001" contains a hyphen and is sent as a free-text address
        // search with kind 56.
        String value = this.editText.getText().toString();
        /* 引数チェック 数字7桁で郵便番号とみなす */
        if (Pattern.compile("^\\d{7}$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(value).matches()) {
            // 郵便番号 -> 住所名取得 (ZipSearch)
            String zipCode = this.editText.getText().toString();

            String qStr = "https://touch.transit.example/cmn/cgi-bin/zipcode.py" + "?zipcode=" + zipCode + "&latlon=1";
            search(qStr, 57);

        } else {
            /* 住所検索による住所名取得 (AddressSearch) */

            String qStr;
                /* 住所検索 -> 住所名取得 */
                qStr = AppSettings.buildApvUrl() + "&p=60"
                        + "&adr=" + MediaUtils.urlEncode(value) + "&ofs=0&lmt=100&incs=utf8";

            search(qStr, 56);
        }

        // After either query the header switches to the search result title, before any answer
        // arrives.
        TextView textView = findViewById(R.id.TextViewHeader2);
        textView.setText(getString(R.string.input_search_result_list));

        //ソフトウェアキーボートを画面裏に隠す
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }


    }


    /**
     * イベントのオーバーライド。（キーボード入力時の実装）
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here. Enter starts a search and is consumed, so the
        // field never gets a new line. Menu is consumed as in onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    this.performSearch();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends a request through the in-build search client: kind 56 keeps the answer as
     * "InputAddressList" (result 1), kind 57 as "InputAddressAddress" (result 127).
     */
    public final void search(String url, int kind) {
        new StationSearchClient(this).startSearch(url, kind, () -> {
            // Every kind other than 57 maps to 1, so block, detail and free-text queries all go
            // through handleResult's list branch.
            handleResult(kind == 57 ? 127 : 1);
            return null;
        });
    }
}
