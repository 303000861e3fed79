/*
 * Lets the user find a spot by typing a name or phone number, or by browsing spot genres, and
 * shows the matches in one of two lists. searchSpots and loadGenres build a request URL and pass
 * it to search. search's client stores the answer under "InputSpotList" and then calls
 * handleResult(1). handleResult reads that stored answer as JSON or as a Shift_JIS tab-separated
 * list. It refills the public static lists and resultType, then sets a SpotAdapter on resultList
 * or a GenreAdapter on genreList, or opens InputSpotSelectionLegacy through the parent activity
 * for a "blocks" answer. Touch, key and back handlers hide the soft keyboard, turn Enter into a
 * search and pass Back up to the parent.
 */
package jp.co.draralor.nrkj.common;

import unnamed.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import genre.GenreItemClickListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.draralor.nrkj.R;

import jp.co.draralor.nrkj.theme.ThemeColors;

import spot.ButtonClickListener;
import spot.GenreAdapter;
import spot.GenreItem;
import spot.ListScrollListener;
import spot.SpotAdapter;
import spot.SpotItem;

import unnamed.AppHelper;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.SessionState;
import unnamed.StationSearchClient;
import unnamed.TaggedAdapter;
import unnamed.TextConverter;
import unnamed.TextWatcher2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab screen hosted in a parent activity: getParent() is used to start the block selection
 * screen and to forward Back.
 */
public class InputSpotActivityLegacy
extends BaseTabActivity
implements OnTouchListener
{
    /**
     * Sent as the "spotgenre" extra when a "blocks" answer opens InputSpotSelectionLegacy; it
     * starts empty.
     */
    public static String selectedGenre = "";
    /**
     * Kind of answer handleResult last parsed. The JSON branch resets it to "" and sets it from
     * the first non-empty array; the tab branch takes the first field of the first line.
     */
    public static String resultType = "";
    /**
     * spotNames, spotLats and spotLons run in parallel for spot answers, so index k gives the name
     * and integer coordinates, kept as decimal strings, of the same row; for genre answers
     * spotNames pairs with genreCounts instead.
     */
    public static ArrayList spotNames;
    public static ArrayList spotLats;
    public static ArrayList spotLons;
    /**
     * Genre code strings, parallel to spotNames; a code that is a multiple of 100 marks a group
     * heading.
     */
    public static ArrayList genreCounts;

    public int currentTab;
    public NrkjEditText searchEditText;
    public Button selectionButton;
    public Button directButton;
    public Button searchButton;
    public ListView resultList;
    public ListView genreList;
    public LinearLayout selectionLayout;
    public LinearLayout directLayout;

    @Override
    public final void initViews() {
        // Layout the base tab activity uses for this screen's content.
        contentLayoutId = R.layout.input_spot_fragment;
        resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Base setup comes first because everything after it looks up views by id.
        super.onCreate(savedInstanceState);
        findViewById(R.id.EditTextLayout).setBackgroundColor(ThemeColors.getEditBgColor(getApplicationContext()));
        findViewById(R.id.SubLayout).setBackgroundColor(ThemeColors.getSubBgColor(getApplicationContext()));
        findViewById(R.id.input_spot_footerlayout).setBackgroundColor(ThemeColors.getFooterBgColor(getApplicationContext()));
        this.directLayout = (LinearLayout) this.findViewById(R.id.InputSpotDirectLayput);
        this.selectionLayout = (LinearLayout) this.findViewById(R.id.InputSpotSelectionLayout2);
        this.searchEditText = (NrkjEditText) this.findViewById(R.id.nrkj_edit_text);
        final Bundle intentBundle = this.getIntent().getExtras();
        // Used when the intent has no extras or no "TITLE_STRING_RESOURCE_ID" extra.
        int titleStringId = R.string.pref_history_title; //Default

        if (intentBundle != null && intentBundle.containsKey("TITLE_STRING_RESOURCE_ID")) {
            titleStringId = intentBundle.getInt("TITLE_STRING_RESOURCE_ID");
        }
        // 入力TabのEditTextにアイコンを表示
        if (titleStringId == R.string.input_fromTitle || titleStringId == R.string.input_diagramTitle || titleStringId == R.string.input_teikiFromTitle) {
            // Left icon is themed input icon 0 for the three "from"-style titles, 1 for the "to"
            // titles and 2 for the "pass" titles; any other title gets clear_c2. The right
            // drawable is always clear.
            this.searchEditText.setCompoundDrawables(ThemeColors.getInputIcon(0, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
        } else if (titleStringId == R.string.input_toTitle || titleStringId == R.string.input_teikiToTitle) {
            this.searchEditText.setCompoundDrawables(ThemeColors.getInputIcon(1, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
        } else if (titleStringId == R.string.input_passTitle || titleStringId == R.string.input_teikiPassTitle) {
            this.searchEditText.setCompoundDrawables(ThemeColors.getInputIcon(2, getApplicationContext()), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
        } else {
            this.searchEditText.setCompoundDrawables(ResourcesCompat.getDrawable(getResources(), R.drawable.clear_c2, null), ResourcesCompat.getDrawable(getResources(), R.drawable.clear, null));
        }
        this.searchButton = ((Button) this.findViewById(R.id.searchButton));
        resultList = ((ListView) findViewById(R.id.MainList));
        genreList = ((ListView) findViewById(R.id.MainList2));

        // Starts on tab 0 each time the activity is created.
        currentTab = 0;

        directButton = ((Button) this.findViewById(R.id.input_spot_direct));
        directButton.setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        directButton.setBackground(ThemeColors.getDirectBackground(getApplicationContext()));

        selectionButton = ((Button) this.findViewById(R.id.input_spot_selection));
        selectionButton.setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        selectionButton.setBackground(ThemeColors.getSelectionBackground(getApplicationContext()));

        // The three buttons share one listener class and are told apart by the code passed in: 0
        // for direct, 1 for search, 2 for selection.
        directButton.setOnClickListener(new ButtonClickListener(this, 0));

        selectionButton.setOnClickListener(new ButtonClickListener(this, 2));

        searchButton.setOnClickListener(new ButtonClickListener(this, 1));

        // Result rows use item-click code 12 and scroll code 0; genre rows below use 6 and 1.
        resultList.setOnItemClickListener(new GenreItemClickListener(this, 12));

        resultList.setOnScrollListener(new ListScrollListener(this,0));

        genreList.setOnItemClickListener(new GenreItemClickListener(this, 6));

        genreList.setOnScrollListener(new ListScrollListener(this,1));

        final TextView editTextView = searchEditText.editText;
        // The inner text view may be absent, and the watcher is only attached when it exists.
        if (editTextView != null) {
            editTextView.addTextChangedListener(new TextWatcher2(1));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Any tap on the activity hides an open keyboard. getCurrentFocus() can return null when
        // nothing has focus, so errors are logged instead of thrown.
        try {
            final InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (final Exception e) {
            AppHelper.logException(e);
        }
        // Returns false so the touch is not consumed.
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hide menu
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consumes the menu key so no options menu opens.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Only a drag hides the keyboard; a plain tap on the watched view leaves it open.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (final Exception e) {
                AppHelper.logException(e);
            }
        }
        return false;
    }

    /**
     * Nothing to preload; results only arrive through handleResult.
     */
    @Override
    public final void loadData() {

    }

    @Override
    public final void handleResult(Object returnCode) {

        // returnCode must be an Integer or the cast throws. A positive code means an answer was
        // stored, 0 means no match and a negative code means an error. search always passes 1.
        if ((Integer) returnCode > 0) {
            final BufferedInputStream is = SessionState.openStorageFile("InputSpotList");
            // With no stored answer the method returns quietly, so the previous lists and adapters
            // stay in place.
            if (is == null) {
                return;
            }
            final String jsonString = SessionState.readAllLines(is);

            // Chooses the format: JSON answers are parsed below, anything else is read as a
            // tab-separated list further down.
            if (MetadataHelper.isJsonResponse(jsonString)) {
                // Fresh lists replace the old ones before any checks, so an early return below
                // leaves them empty while the list views keep their old adapters.
                spotNames = new ArrayList();
                spotLats = new ArrayList();
                spotLons = new ArrayList();
                genreCounts = new ArrayList();
                final ArrayList list = new ArrayList();
                resultType = "";

                try {
                    final JSONObject jsonObject = new JSONObject(jsonString);
                    // optJSONArray gives null for a missing key. The arrays are tried in order
                    // (spotsearch-nkubun, spotsearch, phonesearch, spotgenres, blocks), and only
                    // the first non-empty one is used.
                    final JSONArray spotsearchNkubunArray = jsonObject
                            .optJSONArray("spotsearch-nkubun");
                    final JSONArray spotsearchArray = jsonObject.optJSONArray("spotsearch");
                    final JSONArray phoneSearchArray = jsonObject.optJSONArray("phonesearch");
                    final JSONArray spotgenresArray = jsonObject.optJSONArray("spotgenres");
                    final JSONArray blocksArray = jsonObject.optJSONArray("blocks");

                    if ((spotsearchNkubunArray != null) && (spotsearchNkubunArray.length() > 0)) {
                        resultType = "spotsearch-nkubun";
                        // The total is summed across groups and checked after each one. For group
                        // totals 600 and 500 the sum reaches 1100 on the second group, so the
                        // alert shows and nothing is listed.
                        int total = 0;
                        for (int k = 0; k < spotsearchNkubunArray.length(); k++) {
                            total += spotsearchNkubunArray.optJSONObject(k).optInt("total");
                            if (total > 1000) {
                                TaggedAdapter.showAlert(this, getString(R.string.app_shortname),
                                        getString(R.string.input_spot_over));
                                return;
                            }
                        }

                        for (int k = 0; k < spotsearchNkubunArray.length(); k++) {
                            // Each group holds its spots under "spot"; a group without that array
                            // adds nothing because of the null check in the loop.
                            final JSONArray spotArray = spotsearchNkubunArray.optJSONObject(k)
                                    .optJSONArray("spot");
                            for (int l = 0; spotArray != null && l < spotArray.length(); l++) {
                                // getJSONObject throws JSONException for a non-object entry. The
                                // catch below then ends parsing with the rows read so far.
                                final JSONObject spotJsonObj = spotArray.getJSONObject(l);
                                spotNames.add(spotJsonObj.optString("name"));
                                final SpotItem spotItem = new SpotItem();
                                spotItem.name = spotJsonObj.optString("name");
                                spotItem.address = spotJsonObj.optString("address");
                                list.add(spotItem);

                                // optInt gives 0 when "lat" or "lon" is missing. Coordinates are
                                // kept as strings so that both answer formats fill the lists the
                                // same way.
                                spotLats.add(Integer.toString(spotJsonObj.optInt("lat")));

                                spotLons.add(Integer.toString(spotJsonObj.optInt("lon")));

                                final SpotAdapter spotAdapter = new SpotAdapter(this, list);
                                this.resultList.setAdapter(spotAdapter);
                            }
                        }
                    } else if ((spotsearchArray != null) && (spotsearchArray.length() > 0)) {
                        resultType = "spotsearch";
                        // A plain spot search is limited by the top-level "total" alone, again at
                        // 1000.
                        if (jsonObject.optInt("total") > 1000) {
                            TaggedAdapter.showAlert(this, getString(R.string.app_shortname),
                                    getString(R.string.input_spot_over));
                            return;
                        }
                        for (int k = 0; k < spotsearchArray.length(); k++) {
                            final JSONObject spotJsonObj = spotsearchArray.optJSONObject(k);
                            spotNames.add(spotJsonObj.optString("name"));

                            spotLats.add(Integer.toString(spotJsonObj.optInt("lat")));

                            spotLons.add(Integer.toString(spotJsonObj.optInt("lon")));

                            final SpotItem spotItem = new SpotItem();
                            spotItem.name = spotJsonObj.optString("name");
                            spotItem.address = spotJsonObj.optString("address");
                            list.add(spotItem);

                            final SpotAdapter spotAdapter = new SpotAdapter(this, list);
                            this.resultList.setAdapter(spotAdapter);
                        }
                    } else if ((phoneSearchArray != null) && (phoneSearchArray.length() > 0)) {
                        // Same row handling as the spotsearch branch, without a total check.
                        resultType = "phonesearch";
                        for (int k = 0; k < phoneSearchArray.length(); k++) {
                            final JSONObject spotJsonObj = phoneSearchArray.optJSONObject(k);
                            spotNames.add(spotJsonObj.optString("name"));

                            spotLats.add(Integer.toString(spotJsonObj.optInt("lat")));

                            spotLons.add(Integer.toString(spotJsonObj.optInt("lon")));

                            final SpotItem spotItem = new SpotItem();
                            spotItem.name = spotJsonObj.optString("name");
                            spotItem.address = spotJsonObj.optString("address");
                            list.add(spotItem);

                            final SpotAdapter spotAdapter = new SpotAdapter(this, list);
                            this.resultList.setAdapter(spotAdapter);
                        }
                    } else if ((spotgenresArray != null) && (spotgenresArray.length() > 0)) {
                        resultType = "spotgenres";
                        for (int k = 0; k < spotgenresArray.length(); k++) {
                            final JSONObject spotJsonObj = spotgenresArray.optJSONObject(k);
                            spotNames.add(spotJsonObj.optString("name"));

                            // The genre code comes from "number", 0 if absent, stored as a string
                            // for the loop below.
                            genreCounts.add(Integer.toString(spotJsonObj.optInt("number")));

                        }

                        // This local list shadows the genreList field; the field is reached below
                        // through this.genreList.
                        final ArrayList genreList = new ArrayList();
                        for (int k = 0; k < genreCounts.size(); k++) {
                            final int spotNumber = MetadataHelper.parseIntOrDefault((String) genreCounts.get(k));
                            // A multiple of 100 is a heading. It is added only when the next code
                            // has the same hundreds, so empty groups and a heading in last place
                            // are dropped. Codes 100, 101, 200, 300, 301 give heading 100, genre
                            // 101, heading 300 and genre 301; 200 is skipped because the next code
                            // is 300.
                            if (spotNumber % 100 == 0) {
                                if (k != genreCounts.size() - 1) {
                                    final int spotNumber2 = MetadataHelper.parseIntOrDefault((String) genreCounts
                                            .get(k + 1));
                                    // 次の項目が同じ大分類に属する場合のみ見出しを追加
                                    if (spotNumber / 100 == spotNumber2 / 100) {
                                        GenreItem genreItem = new GenreItem();
                                        genreItem.groupName = (String) spotNames.get(k);
                                        genreList.add(genreItem);
                                    }
                                }
                            } else {
                                GenreItem genreItem = new GenreItem();
                                // type 1 marks a selectable genre row; heading items keep the
                                // default type and carry groupName instead.
                                genreItem.type = 1;
                                genreItem.genreName = (String) spotNames.get(k);
                                genreList.add(genreItem);
                            }
                        }

                        // Replacing the adapter shows the genre rows in genreList, not in the spot
                        // result list.
                        final GenreAdapter genreAdapter = new GenreAdapter(this, genreList, null);
                        this.genreList.setAdapter(genreAdapter);
                    } else if ((blocksArray != null) && (blocksArray.length() > 0)) {

                        // The selection screen is started from the parent with request code 4, so
                        // its result goes to the parent's onActivityResult, not to this activity.
                        final Activity pa = this.getParent();
                        final Intent intent = new Intent(this,
                                InputSpotSelectionLegacy.class);
                        intent.putExtra("spotgenre", selectedGenre);
                        pa.startActivityForResult(intent, 4);
                    }
                } catch (final JSONException e) {
                    AppHelper.logException(e);
                }
            } else {
                // タブ区切り (SJIS) 形式のリスト
                try {
                	// Opens the stored answer again and decodes it as Shift_JIS. If that charset
                	// is unsupported, InputStreamReader throws an IOException subclass, which the
                	// catch below logs.
                	final BufferedInputStream is2 = SessionState.openStorageFile("InputSpotList");
                	final BufferedReader br = new BufferedReader(new InputStreamReader(is2, "SJIS"));
                	spotNames = new ArrayList();
                	spotLats = new ArrayList();
                	spotLons =new ArrayList();
                	genreCounts = new ArrayList();
                	final ArrayList list = new ArrayList();
                	// Only the first field of the header line names the kind of list. If the file
                	// is empty, resultType keeps whatever value it had before.
                	String line = br.readLine();
                	if (line != null) {
                		final String[] fields = line.split("\t");
                		if (fields.length > 0) {
                			resultType = fields[0];
                		}
                	}
                	if (resultType.equals("phonesearch") || resultType.equals("spotsearch-nkubun") || resultType.equals("spotsearch")) {
                		while ((line = br.readLine()) != null) {
                			final String[] fields = line.split("\t");
                			// A spot row needs at least five tab fields: index 2 is the name, 3
                			// and 4 the coordinates, and 5 an optional address. For
                			// "a\tb\tName\t123\t456" the row gives name "Name", lat "123", lon
                			// "456" and an empty address; shorter rows are skipped.
                			if (4 < fields.length) {
                				// Only the name goes through TextConverter; the address and
                				// coordinates are stored as read.
                				spotNames.add(TextConverter.convert(fields[2]));
                				final SpotItem spotItem = new SpotItem();
                				spotItem.name = TextConverter.convert(fields[2]);
                				spotItem.address = 5 < fields.length ? fields[5] : "";
                				list.add(spotItem);

                				spotLats.add(fields[3]);
                				spotLons.add(fields[4]);
                			}
                		}
                		final SpotAdapter spotAdapter = new SpotAdapter(this, list);
                		resultList.setAdapter(spotAdapter);
                	} else if (resultType.equals("spotgenres")) {
                		while ((line = br.readLine()) != null) {
                			final String[] fields = line.split("\t");
                			// A genre row is name then code; rows with fewer than two fields are
                			// skipped.
                			if (1 < fields.length) {
                				spotNames.add(fields[0]);
                				genreCounts.add(fields[1]);
                			}
                		}
                		final ArrayList genreList = new ArrayList();
                		for (int k = 0; k < genreCounts.size(); k++) {
                			final int spotNumber = MetadataHelper.parseIntOrDefault((String) genreCounts.get(k));
                			// Unlike the JSON branch, every multiple of 100 becomes a heading
                			// here, even when no genre follows it.
                			if (spotNumber % 100 == 0) {
                				GenreItem genreItem = new GenreItem();
                				genreItem.groupName = (String) spotNames.get(k);
                				genreList.add(genreItem);
                			} else {
                				GenreItem genreItem = new GenreItem();
                				genreItem.type = 1;
                				genreItem.genreName = (String) spotNames.get(k);
                				genreList.add(genreItem);
                			}
                		}
                		final GenreAdapter genreAdapter = new GenreAdapter(this, genreList, null);
                		this.genreList.setAdapter(genreAdapter);
                	} else if (resultType.equals("blocks")) {

                		// Same hand-off as the JSON "blocks" case: the parent starts the selection
                		// screen with request code 4.
                		final Activity pa = getParent();
                		final Intent intent = new Intent(this,
                                InputSpotSelectionLegacy.class);
                		intent.putExtra("spotgenre", selectedGenre);
                		pa.startActivityForResult(intent, 4);
                	}
                	br.close();
                } catch (IOException e) {
                    // Read errors are only logged; lists already refilled keep what was read so
                    // far.
                    AppHelper.logException(e);
                }
            }
        } else if ((Integer) returnCode == 0) {
            // No matching spot: a long toast, and the lists are left as they were.
            Toast.makeText(this, getString(R.string.input_spot_not_exist), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(this, getString(R.string.input_spot_error), Toast.LENGTH_LONG).show();
        }
    }


    public final void loadGenres()
    {
        // Asks for the genre list (p=1, list=spotgenres); its answer comes back to handleResult.
        final String searchUrl = AppSettings.buildApvUrl() + "&p=1" + "&list=spotgenres"
                + "&incs=utf8";
        search(searchUrl);
    }

    public final void searchSpots()
    {
        final String placeName = this.searchEditText.getText().toString();
        // A query of exactly 10 or 11 digits is treated as a phone number. Java's \d matches only
        // ASCII digits here, so "0312345678" goes to the phone search while full-width digits or
        // "123" fall through to the name search.
        final Pattern isNumberPattern = Pattern.compile("^\\d{10,11}$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        final Matcher isNumberMatcher = isNumberPattern.matcher(placeName);
        if (isNumberMatcher.matches()) {
            // Phone lookup uses p=50 with the number in "phn", URL-encoded.
            final String searchUrl = AppSettings.buildApvUrl() + "&p=50"
                    + "&phn=" + MediaUtils.urlEncode(this.searchEditText.getText().toString())
                    + "&ofs=0&lmt=1000&elmt=200&glmt=300" + "&incs=utf8";
            search(searchUrl);
            return;
        }
        // Name lookup uses p=40 with the text in "psn", URL-encoded.
        final String searchUrl = AppSettings.buildApvUrl() + "&p=40"
                + "&psn=" + MediaUtils.urlEncode(placeName) + "&ofs=0&lmt=1000&elmt=200&glmt=300"
                + "&incs=utf8";
        search(searchUrl);
    }

    public final void submitSearch()
    {
        // The header changes to the results title right away, before any answer has arrived.
        this.searchSpots();
        final TextView textView = (TextView) this.findViewById(R.id.TextViewHeader2);
        textView.setText(this.getString(R.string.input_search_result_list));
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the touch handlers, this call has no try/catch around it.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the genre panel is showing, the genre list is requested again on every resume.
        if ((selectionLayout != null) && (selectionLayout.getVisibility() == View.VISIBLE)) {
            loadGenres();
        }
        if (AppSettings.getBoolean2("IS_SEARCH_FROM_POI_SUGGEST", false)) {
            // The flag is cleared before use, so a suggestion from the POI screen is searched only
            // once. Text is searched only if it is not empty.
            AppSettings.saveBoolean("IS_SEARCH_FROM_POI_SUGGEST", false);
            String node = AppSettings.getStringOrDefault("NODE_FROM_POI_SUGGEST", "");
            searchEditText.setText(node);
            if (searchEditText.getText().length() > 0) {
                searchSpots();
            }
        } else if (ExtendInputActivity.lastTag != null) {
            // Otherwise the last tag from ExtendInputActivity is put back into the field without
            // searching.
            searchEditText.setText(ExtendInputActivity.lastTag);
        }
    }

    @Override
    public final void onBackPressed (){
        // After this activity's own Back handling, the parent gets the same event so the whole tab
        // host goes back.
        super.onBackPressed();
        if (getParent() != null) {
            getParent().onBackPressed();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int keyCode = event.getKeyCode();
            // Only key-down is handled. Enter submits the search and both Enter and Menu are
            // consumed, while their key-up events go to the default dispatch.
            if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitSearch();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends a spot request through the in-build search client (kind 58), which keeps the answer
     * as "InputSpotList" and then hands this screen its result.
     */
    public final void search(String url) {
        new StationSearchClient(this).startSearch(url, 58, () -> {
            // The callback always reports 1, so handleResult goes on to read the stored file; the
            // lambda returns null to satisfy the callback's return type.
            handleResult(1);
            return null;
        });
    }
}
