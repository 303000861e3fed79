/*
 * Drives a drill-down picker that walks from blocks to prefectures to cities, then looks up an
 * address and requests spots around its coordinates. Each level is a new instance of this
 * activity. Its onCreate parses the stored "InputSpotList" answer, either JSON or tab-separated
 * SJIS text, into the static names, codes, lats and lons lists and shows the names. A tap restores
 * this screen's own lists, then loadConfig sends the next request. handleResult then either opens
 * a child screen for a further list or, for an address answer, calls loadSpotList to start the
 * spot search; when a child returns data, each screen passes it up and finishes, closing the
 * chain.
 */
package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.SessionState;
import unnamed.SpotMode;
import unnamed.StationSearchClient;
import unnamed.TextConverter;

/**
 * 場所選択画面（ドリル型）
 */
public class InputSpotSelectionLegacy extends BaseTabActivity {

    // 選択肢の一覧
    public ListView listView;

    /**
     * Shared by every instance, so each new screen overwrites them. Index i of each list describes
     * the same entry, but lats and lons are filled only for aroundsearch and addrsearch rows, and
     * codes is not filled for text-format aroundsearch rows.
     */
    public static ArrayList names;
    public static ArrayList codes;
    public static ArrayList lats;
    public static ArrayList lons;

    /**
     * Set to blocks, prefectures, cities, aroundsearch or addrsearch by the parsers, or to
     * whatever the first field of a text answer holds; loadConfig branches on it.
     */
    public static String listType = "";// 現在の一覧の種別
    public String spotGenre = "";      // 検索するスポットのジャンル
    /**
     * City code from the last cities tap; loadSpotList matches addrsearch codes against the end of
     * it.
     */
    public String selectedCode = "";

    // この画面に表示中の一覧
    private ArrayList shownNames;
    private ArrayList shownCodes;
    private ArrayList shownLats;
    private ArrayList shownLons;
    /**
     * These snapshots of the static lists and type are taken at the end of onCreate.
     * restoreShownList copies them back because a child screen replaces the statics, and tap
     * positions on this screen must index this screen's data.
     */
    private String shownListType;

    // アクティビティーランチャー
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A child that finishes without data leaves this screen open for another choice.
                // With data, this screen forwards the same result code and Intent to its own
                // caller and finishes, so the whole chain of screens unwinds.
                Intent launchedIntent = result.getData();
                if (launchedIntent == null) {
                    return;
                }
                setResult(result.getResultCode(), launchedIntent);
                finish();
            }
    );

    @Override
    public final void initViews() {
        contentLayoutId = (R.layout.activity_input_address_selection);
        resumeSaved = (true);
    }

    /**
     * 選択された項目の下位の一覧または住所の検索を要求する
     */
    public final void loadConfig(int index) {
        // An empty url means the current type has no next request (aroundsearch, addrsearch or an
        // unknown text type), so the tap is ignored at the length check.
        String url = "";

        // p=1 is used for both the prefecture and city list requests, with pa carrying the tapped
        // code; p=60 is the address search, keyed by the URL-encoded city name with ofs=0 and
        // lmt=100.
        int typePrefectures = 1;
        int typeCities = 60;

        if (listType.equals("blocks")) {
            url = AppSettings.buildApvUrl() + "&p=" + typePrefectures + "&list=prefectures&pa=" + codes.get(index) + "&incs=utf8";
        } else if (listType.equals("prefectures")) {
            url = AppSettings.buildApvUrl() + "&p=" + typePrefectures + "&list=cities&pa=" + codes.get(index) + "&incs=utf8";
        } else if (listType.equals("cities")) {
            url = AppSettings.buildApvUrl() + "&p=" + typeCities + "&adr=" + MediaUtils.urlEncode((String) names.get(index)) + "&ofs=0&lmt=100&incs=utf8";
            // Kept on this instance so that loadSpotList, reached through handleResult on the same
            // screen, can find this city among the address results.
            selectedCode = (String) codes.get(index);
        }

        if (url.length() <= 0) {
            return;
        }

        // The spot list request (StationSearchClient kind 58) keeps the answer as "InputSpotList".
        new StationSearchClient(this).startSearch(url, 58, () -> {
            handleResult(1);
            return null;
        });
    }

    public final void loadSpotList() {
        int spotDistance = 1000;
        // Finds the first entry whose code is a suffix of selectedCode, e.g. selectedCode "13101"
        // matches code "13101" or "101". With no match, listIndex ends at names.size(), the get
        // below throws, and the catch shows the error toast and closes the screen.
        int listIndex = 0;

        // 選択された座標情報を探し出す。
        while (listIndex < names.size() && !selectedCode.endsWith((String) codes.get(listIndex))) {
            listIndex++;
        }

        try {
            String url = AppSettings.buildApvUrl() + "&p=90&lat=" + lats.get(listIndex) + "&lon=" + lons.get(listIndex) + "&sbd=" + spotDistance + "&gnr=" + spotGenre + "&incs=utf8";

            // The spot answer returns through handleResult, which opens a child screen when it
            // holds an aroundsearch list.
            new StationSearchClient(this).startSearch(url, 58, () -> {
                handleResult(1);
                return null;
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.err_spot, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Nothing to load here: the first list comes from the stored answer read in onCreate, and
     * later lists come through handleResult.
     */
    @Override
    public final void loadData() {
    }

    /**
     * 読み込み完了後の処理を行う。
     *
     * @param result 読み込み結果
     */
    @Override
    public final void handleResult(Object result) {
        // The cast needs an Integer; only a positive value reads the stored answer, while zero or
        // less shows the not-found toast.
        int resultRead = (Integer) result;

        if (resultRead > 0) {
            // A missing stored answer ends the method without any message.
            BufferedInputStream inputStream = SessionState.openStorageFile("InputSpotList");
            if (inputStream == null) {
                return;
            }
            String json = SessionState.readAllLines(inputStream);

            // JSON answers are parsed here; anything else is read below as tab-separated SJIS
            // text.
            if (MetadataHelper.isJsonResponse(json)) {
                names = new ArrayList<>();
                codes = new ArrayList<>();
                lats = new ArrayList<>();
                lons = new ArrayList<>();

                try {
                    JSONObject spotData = new JSONObject(json);
                    SpotMode spotType = SpotMode.MULTI_SPOT;

                    JSONArray prefecturesArray = spotData.optJSONArray("prefectures");
                    JSONArray aroundSearchArray = spotData.optJSONArray("aroundsearch");
                    JSONArray citiesArray = spotData.optJSONArray("cities");
                    JSONArray addrSearchArray = spotData.optJSONArray("addrsearch");

                    // When several list arrays are present, the later checks win: cities beats
                    // aroundsearch, which beats prefectures.
                    if (prefecturesArray != null || aroundSearchArray != null || citiesArray != null) {
                        if (prefecturesArray != null) {
                            listType = "prefectures";
                        }
                        if (aroundSearchArray != null) {
                            listType = "aroundsearch";
                        }
                        if (citiesArray != null) {
                            listType = "cities";
                        }
                        // 下位の一覧を新しい画面で表示する
                        Intent intent = new Intent(this, InputSpotSelectionLegacy.class);
                        intent.putExtra("spotgenre", spotGenre);
                        // The child gets the genre so that spot searches further down keep the
                        // same filter; the child parses the stored file itself in its onCreate.
                        resultLauncher.launch(intent);
                    }
                    // Checked separately from the list case, so an answer holding both a list and
                    // addrsearch opens a child and also starts the spot search.
                    if (addrSearchArray != null) {
                        listType = "addrsearch";
                        for (int count = 0; count < addrSearchArray.length(); count++) {
                            JSONObject addrSearchData = addrSearchArray.optJSONObject(count);
                            names.add(addrSearchData.optString("address"));
                            codes.add(addrSearchData.optString("code"));
                            // Coordinates are stored as integer strings; optInt yields 0 for a
                            // missing lat or lon.
                            lats.add(Integer.toString(addrSearchData.optInt("lat")));
                            lons.add(Integer.toString(addrSearchData.optInt("lon")));
                        }
                        loadSpotList();
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }

            } else {
                try {
                    // Opens the stored file again for line reading instead of reusing inputStream.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(SessionState.openStorageFile("InputSpotList"), "SJIS"));

                    String tab = "\t";

                    names = new ArrayList<>();
                    codes = new ArrayList<>();
                    lats = new ArrayList<>();
                    lons = new ArrayList<>();

                    // The first field of the first line names the list type, and each following
                    // line is one row.
                    String line = reader.readLine();

                    if (line != null) {
                        String[] data = line.split(tab);

                        if (data.length > 0) {
                            listType = (data[0]);// 種別
                        }
                    }

                    // List types go to a child screen and addrsearch rows feed loadSpotList; any
                    // other type is dropped with no message.
                    if (!listType.equals("prefectures") && !listType.equals("aroundsearch") && !listType.equals("cities")) {
                        if (listType.equals("addrsearch")) {
                            while ((line = reader.readLine()) != null) {
                                String[] data = line.split(tab);

                                // Rows need at least four fields (code, name, latitude,
                                // longitude), e.g. "c\tn\t1\t2" gives name n and code c; shorter
                                // rows are skipped.
                                int length = 3;
                                if (length < data.length) {
                                    names.add(data[1]);
                                    codes.add(data[0]);
                                    lats.add(data[2]);
                                    lons.add(data[3]);
                                }
                            }
                            loadSpotList();
                        }
                    } else {
                        // 下位の一覧を新しい画面で表示する
                        Intent intent = new Intent(this, InputSpotSelectionLegacy.class);
                        intent.putExtra("spotgenre", spotGenre);
                        resultLauncher.launch(intent);
                    }

                    reader.close();

                } catch (UnsupportedEncodingException e1) {
                    // SJIS非対応の例外は無視
                } catch (IOException e) {
                    AppHelper.logException(e);
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.input_spot_not_exist), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the spotgenre extra the genre stays empty.
        Bundle e = getIntent().getExtras();

        if (e != null) {
            if (e.containsKey("spotgenre")) {
                spotGenre = e.getString("spotgenre");
            }
        }

        listView = findViewById(R.id.MainList);

        listView.setOnItemClickListener(
                (parent, view, position, id) -> {
                    // Puts this screen's lists back first, since a child screen may have replaced
                    // the static ones and position must index what this list shows.
                    restoreShownList();
                    loadConfig(position);
                }
        );

        // With no stored answer the list stays empty and no snapshot is taken.
        BufferedInputStream inputStream = SessionState.openStorageFile("InputSpotList");
        if (inputStream != null) {

            String json = SessionState.readAllLines(inputStream);

            if (MetadataHelper.isJsonResponse(json)) {
                names = new ArrayList<>();
                codes = new ArrayList<>();
                lats = new ArrayList<>();
                lons = new ArrayList<>();

                try {
                    JSONObject spotData = new JSONObject(json);
                    SpotMode spotType = SpotMode.MULTI_SPOT;

                    JSONArray blocksArray = spotData.optJSONArray("blocks");
                    JSONArray prefecturesArray = spotData.optJSONArray("prefectures");
                    JSONArray citiesArray = spotData.optJSONArray("cities");
                    JSONArray aroundSearchArray = spotData.optJSONArray("aroundsearch");

                    // Each non-empty array appends to the same lists and overwrites listType, so
                    // with several arrays the last one in the order blocks, prefectures, cities,
                    // aroundsearch sets the type.
                    if (blocksArray != null && blocksArray.length() > 0) {
                        listType = "blocks";
                        for (int count = 0; count < blocksArray.length(); count++) {
                            JSONObject blocksData = blocksArray.optJSONObject(count);
                            names.add(blocksData.optString("name"));
                            // Codes are the number field as strings; loadConfig sends them as pa.
                            codes.add(Integer.toString(blocksData.optInt("number")));
                        }
                    }

                    if (prefecturesArray != null && prefecturesArray.length() > 0) {
                        spotType = SpotMode.MULTI_SPOT;

                        int fixedResultCount = 1;
                        listType = "prefectures";
                        for (int count = 0; count < prefecturesArray.length(); count++) {
                            JSONObject prefecturesData = prefecturesArray.optJSONObject(count);
                            names.add(prefecturesData.optString("name"));
                            codes.add(Integer.toString(prefecturesData.optInt("number")));
                        }
                        // A single prefecture is chosen automatically. loadConfig(0) requests its
                        // cities, and the return skips any cities or aroundsearch arrays, the
                        // adapter and the snapshot, so this list is never shown.
                        if (prefecturesArray.length() == fixedResultCount) {
                            loadConfig(0);
                            return;
                        }
                    }
                    if (citiesArray != null && citiesArray.length() > 0) {
                        spotType = SpotMode.MULTI_SPOT;
                        listType = "cities";
                        for (int count = 0; count < citiesArray.length(); count++) {
                            JSONObject citiesData = citiesArray.optJSONObject(count);
                            names.add(citiesData.optString("name"));
                            codes.add(Integer.toString(citiesData.optInt("number")));
                        }
                    }
                    if (aroundSearchArray != null && aroundSearchArray.length() > 0) {
                        spotType = SpotMode.MULTI_SPOT;
                        listType = ("aroundsearch");
                        for (int count = 0; count < aroundSearchArray.length(); count++) {
                            JSONObject aroundSearchData = aroundSearchArray.optJSONObject(count);
                            names.add(aroundSearchData.optString("name"));
                            codes.add(Integer.toString(aroundSearchData.optInt("number")));
                            lats.add(Integer.toString(aroundSearchData.optInt("lat")));
                            lons.add(Integer.toString(aroundSearchData.optInt("lon")));
                        }
                    }
                } catch (JSONException e1) {
                    AppHelper.logException(e1);
                }

            } else {
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(SessionState.openStorageFile("InputSpotList"), "SJIS"));

                    String line;
                    String tab = "\t";

                    names = new ArrayList<>();
                    codes = new ArrayList<>();
                    lats = new ArrayList<>();
                    lons = new ArrayList<>();

                    line = reader.readLine();
                    if (line != null) {
                        String[] data = line.split(tab);

                        if (data.length > 0) {
                            listType = (data[0]);// 種別
                        }
                    }

                    // Rows need at least two fields, name then code; lats and lons stay empty for
                    // these types.
                    if (listType.equals("blocks") || listType.equals("prefectures") || listType.equals("cities")) {
                        while ((line = reader.readLine()) != null) {
                            String[] data = line.split(tab);

                            int length = 1;
                            if (length < data.length) {
                                int type = 0;
                                names.add(data[type]);
                                type = 1;
                                codes.add(data[type]);
                            }
                        }
                    } else if (listType.equals("aroundsearch")) {
                        while ((line = reader.readLine()) != null) {
                            String[] data = line.split(tab);

                            // Rows need at least five fields: the name at 0 goes through
                            // TextConverter, latitude is at 3 and longitude at 4, while fields 1
                            // and 2 are unused.
                            int length = 4;
                            if (length < data.length) {
                                int type = 0;
                                names.add(TextConverter.convert(data[type]));
                                type = 3;
                                lats.add(data[type]);
                                type = 4;
                                lons.add(data[type]);
                            }
                        }
                    }

                    reader.close();

                } catch (UnsupportedEncodingException e12) {
                    // SJIS非対応の例外は無視
                } catch (IOException e1) {
                    AppHelper.logException(e1);
                }
            }
            // The adapter keeps this names list object, so a child later assigning new static
            // lists does not change what is shown; the snapshot below keeps taps aligned with it.
            ArrayAdapter adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1,
                    names);
            listView.setAdapter(adapter);
            shownNames = names;
            shownCodes = codes;
            shownLats = lats;
            shownLons = lons;
            shownListType = listType;
        }
    }

    /**
     * この画面に表示中の一覧を共有の一覧に戻す
     */
    private void restoreShownList() {
        // Null when onCreate found no stored answer or handed off a single prefecture; the static
        // lists are then left as they are.
        if (shownNames == null) {
            return;
        }
        names = shownNames;
        codes = shownCodes;
        lats = shownLats;
        lons = shownLons;
        listType = shownListType;
    }

}
