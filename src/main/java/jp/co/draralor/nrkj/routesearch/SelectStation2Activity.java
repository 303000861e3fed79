/*
 * Walks the user through up to six candidate groups held in a shared SpotCandidates, in the order
 * F, K1, K2, K3, K4 and T, showing one group at a time as an expandable list to narrow an
 * ambiguous route search. The integer stage drives everything. storeStation records a pick and
 * jumps to the next group whose count exceeds one, and clearStation steps backwards. selectGroups
 * points the static currentGroups at that stage's source, and setupList rebuilds the list from it.
 * When no group is left to choose, stage becomes 6 and the stage it left from is kept in
 * pendingStage, which handleResult restores when the search fails.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.SessionState;
import unnamed.RouteList;
import unnamed.GroupCollapseListener;
import unnamed.StationListAdapter;
import unnamed.GroupExpandListener;
import unnamed.SpotCandidates;
import unnamed.ExpandableChildClickHandler;
import unnamed.ThemeColors;
import unnamed.DeviceUtils;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;
import unnamed.StringUtils2;

/**
 * 経由する駅を選択する
 */
public class SelectStation2Activity extends BaseTabActivity
{		
	/**
	 * Static, so every instance of this activity shares it; selectGroups replaces it and setupList
	 * reads it to decide which groups start expanded.
	 */
	public static RouteList currentGroups; // 現在表示中のグループリスト
	/**
	 * Set from AppState.timetableIndex in onCreate; storeStation and selectGroups do nothing while
	 * it is null, whereas clearStation and the stage 1–5 branches of updateTitle read it directly.
	 */
	public SpotCandidates searchState;
	/**
	 * Only groups whose count exceeds one ever become the stage, so a group with a single
	 * candidate is skipped both going forward and going back.
	 */
	public int stage = -1; // 選択中の項目を表す。-1: 検索中, 0〜5: 各グループの選択中, 6: 変数一時待避済
	/**
	 * Written just before stage becomes 6; handleResult copies it back into stage, and
	 * storeStation replays it when called while parked.
	 */
	public int pendingStage = -1; // 一時待避対象のstage
	public boolean seishun18Enabled = false;
	public boolean busOnly;
	public String searchDate;
	public String extraText;
	public boolean freepassMode = false;
	/**
	 * Defaults to empty and stays empty when the extra is absent; handleResult forwards it only
	 * when it is non-empty.
	 */
	public String etcData = "";
	public String areaModeOption = "";
    /**
     * Read from the extras in onCreate and null when the key is missing, because Bundle.getString
     * returns null for an absent key.
     */
    public String trainSearchDate = "";
    public String trainSearchRessya = "";
    public String trainSearchRessyaShikibetu = "";

    public ExpandableListView expandableList;
	public StationListAdapter groupAdapter;

	/**
	 * Only sets inherited fields: the layout id for this screen and the resumeSaved flag.
	 */
	@Override
	public final void initViews() {
		this.contentLayoutId = R.layout.ui_stationlistview2;
		resumeSaved = true;
	}

	// 各ステージ毎の選択項目をセットする
	public final void setupList() {
		// A fresh adapter is built on every call, so each stage change replaces the whole list;
		// currentGroups must already point at the stage's source, which is why updateTitle calls
		// selectGroups first.
		expandableList =findViewById(R.id.list);
		expandableList.setGroupIndicator(null);

		// リストのアダプタを設定
		groupAdapter = new StationListAdapter();
		groupAdapter.activity = this;
		groupAdapter.inflater = LayoutInflater.from(this);

		// リストのアイテムのイメージを取得して、ビューサイズを得る
		Bitmap iconBadge = BitmapFactory.decodeResource(getResources(), R.drawable.ic_course_railway_status);
		// The railway-status icon is decoded only to measure it, and its pixel width and height
		// are handed to the adapter as the view size.
		groupAdapter.viewWidth = iconBadge.getWidth();
		groupAdapter.viewHeight = iconBadge.getHeight();
		expandableList.setAdapter(groupAdapter);
		// 開くべきグループを展開する
		int groupCount = groupAdapter.getGroupCount();
		for (int index = 0; index < groupCount; index++) {
			// Stops at the shorter of the adapter's group count and currentGroups.entries, and
			// stops at once when currentGroups is null; e.g. with 5 adapter groups and 3 entries,
			// at most groups 0–2 are expanded.
			if (currentGroups == null || index >= currentGroups.entries.size()) {
				break;
			}
			// Every entry is cast to RouteResultLists, so an entry of any other type throws
			// ClassCastException.
			if (((RouteResultLists) currentGroups.entries.get(index)).expanded) {
				expandableList.expandGroup(index);
			}
		}
	}

	/**
	 * Acts on key-down only, and only for the back and blue programme keys; key-up events and all
	 * other keys go to the superclass.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
		    	case KeyEvent.KEYCODE_BACK:
		    		// ステージが変数一時待避済の場合は、ステージを戻す
		    		if (stage == 6) {
		    			// Leaving 6 keeps every selection and lands on the last group with more
		    			// than one candidate; the clearStation call below then clears that group's
		    			// pick and moves back once more. E.g. with fCount 3, k2Count 4 and the
		    			// others 1, parked after K2: this call gives 2, then K2 is cleared and
		    			// stage becomes 0.
		    			stage = clearStation();
		    		}
		    		// Stage 0 is the first group that can be chosen, so back closes the screen
		    		// without clearing fSelected.
		    		if (0 == stage) {
		    			finish(); // 一つ前の画面に戻る
		    			return true;
		    		}
		    		// clearStation returns -1 when no earlier group needs a choice, and also when
		    		// the stage is already -1, which matches none of its cases; in either case the
		    		// screen closes.
		    		if (-1 == clearStation()) {
		    			finish(); // 一つ前の画面に戻る
		    			return true;
		    		} else {
		    			// Besides the titles, updateTitle reloads the list for the new stage.
		    			updateTitle(); // タイトルに選択状況を反映
		    		}
		    		return true;
		    	// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
		    	// RouteSearchActivity in the task instead of stacking a new one.
		    	case KeyEvent.KEYCODE_PROG_BLUE:
		    		Intent intent = new Intent(this, RouteSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
		    	default:
		    		break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// 駅の選択状態をセットし、次に選択が必要なステージへ進める
	public final void storeStation(String textStation) {

		// Each case stores the pick for its own group, then tests only the later groups in the
		// fixed order, stopping at the first whose count exceeds one. onCreate's start-up call
		// passes null.
		if (searchState == null) return;
		int curStage = stage;
		
		// 変数一時待避からの復帰時は、対象ステージを取得
		if (curStage == 6) {
			// The saved stage is replayed as if it were still current. If it was 5, for example,
			// tSelected is overwritten with textStation before the stage parks again.
			curStage = pendingStage;
			stage = curStage;
		}
		switch (curStage) {
		// Stores nothing; e.g. fCount 1 and k1Count 2 give stage 1. If every count is 1 or less,
		// the stage parks at 6 with pendingStage -1.
		case -1: // 検索中
			if (searchState.fCount > 1) {
				stage = 0;
				return;
			}
			if (searchState.k1Count > 1) {
				stage = 1;
				return;
			}
			if (searchState.k2Count > 1) {
				stage = 2;
				return;
			}
			if (searchState.k3Count > 1) {
				stage = 3;
				return;
			}
			if (searchState.k4Count > 1) {
				stage = 4;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			// 選択が必要なグループがないため、変数を一時待避させて、仮のステージとして6にする
			pendingStage = curStage;
			stage = 6;
			break;
		// Example: with fCount 3, k1Count 1 and k2Count 4, picking F skips K1 and moves the stage
		// to 2.
		case 0: // F選択中
			searchState.fSelected = textStation;
			if (searchState.k1Count > 1) {
				stage = 1;
				return;
			}
			if (searchState.k2Count > 1) {
				stage = 2;
				return;
			}
			if (searchState.k3Count > 1) {
				stage = 3;
				return;
			}
			if (searchState.k4Count > 1) {
				stage = 4;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			pendingStage = curStage;
			stage = 6;
			break;
		case 1: // K1選択中
			searchState.k1Selected = textStation;
			if (searchState.k2Count > 1) {
				stage = 2;
				return;
			}
			if (searchState.k3Count > 1) {
				stage = 3;
				return;
			}
			if (searchState.k4Count > 1) {
				stage = 4;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			pendingStage = curStage;
			stage = 6;
			break;
		case 2: // K2選択中
			searchState.k2Selected = textStation;
			if (searchState.k3Count > 1) {
				stage = 3;
				return;
			}
			if (searchState.k4Count > 1) {
				stage = 4;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			pendingStage = curStage;
			stage = 6;
			break;
		case 3: // K3選択中
			searchState.k3Selected = textStation;
			if (searchState.k4Count > 1) {
				stage = 4;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			pendingStage = curStage;
			stage = 6;
			break;
		case 4: // K4選択中
			searchState.k4Selected = textStation;
			if (searchState.tCount > 1) {
				stage = 5;
				return;
			}
			pendingStage = curStage;
			stage = 6;
			break;
		// T is the last group, so a pick here always parks the stage with pendingStage 5.
		case 5: // T選択中
			searchState.tSelected = textStation;
			pendingStage = curStage;
			stage = 6;
			break;
		}
	}
	
	// 駅の選択状態を1つ前の階層に戻す
	// 戻り値は、セット後のステージ値を返す
	public final int clearStation() {
		// Nulls only the current stage's pick and walks back to the nearest earlier group whose
		// count exceeds one, or to -1 if there is none. Stage -1 matches no case and is returned
		// unchanged.
		switch (stage) {
		case 0:
			searchState.fSelected = null;
			stage = -1;
			break;
		case 1:
			searchState.k1Selected = null;
			if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		case 2:
			searchState.k2Selected = null;
			if (searchState.k1Count > 1) {
				stage = 1;
			} else if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		case 3:
			searchState.k3Selected = null;
			if (searchState.k2Count > 1) {
				stage = 2;
			} else if (searchState.k1Count > 1) {
				stage = 1;
			} else if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		case 4:
			searchState.k4Selected = null;
			if (searchState.k3Count > 1) {
				stage = 3;
			} else if (searchState.k2Count > 1) {
				stage = 2;
			} else if (searchState.k1Count > 1) {
				stage = 1;
			} else if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		case 5:
			searchState.tSelected = null;
			if (searchState.k4Count > 1) {
				stage = 4;
			} else if (searchState.k3Count > 1) {
				stage = 3;
			} else if (searchState.k2Count > 1) {
				stage = 2;
			} else if (searchState.k1Count > 1) {
				stage = 1;
			} else if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		// Nothing is cleared here; the scan runs from T back to F and picks the last group with
		// more than one candidate, or -1 if there is none.
		case 6:
			// 一時待避中は選択済みの項目を残したまま戻る
			if (searchState.tCount > 1) {
				stage = 5;
			} else if (searchState.k4Count > 1) {
				stage = 4;
			} else if (searchState.k3Count > 1) {
				stage = 3;
			} else if (searchState.k2Count > 1) {
				stage = 2;
			} else if (searchState.k1Count > 1) {
				stage = 1;
			} else if (searchState.fCount > 1) {
				stage = 0;
			} else {
				stage = -1;
			}
			break;
		}
		return stage;
	}
	
	// 現在のステージから選択対象を設定する
	public final void selectGroups() {
		// Stage -1 or 6 matches no branch, so the static currentGroups keeps whatever it last
		// held.
		if (searchState == null) return;
		if (stage == 0) { // Fリストにセット
			currentGroups = searchState.fSource;
			return;
		}
		if (stage == 1) { // K1リストにセット
			currentGroups = searchState.k1Source;
			return;
		}
		if (stage == 2) { // K2リストにセット
			currentGroups = searchState.k2Source;
			return;
		}
		if (stage == 3) { // K3リストにセット
			currentGroups = searchState.k3Source;
			return;
		}
		if (stage == 4) { // K4リストにセット
			currentGroups = searchState.k4Source;
			return;
		}
		if (stage == 5) { // 駅リストにセット
			currentGroups = searchState.tSource;
			return;
		}
	}

	/**
	 * Called from onResume and after a back step. Each stage 0–5 branch also reloads the list by
	 * running selectGroups and then setupList, while stage -1 or 6 skips that and only blanks the
	 * subtitle.
	 */
	public final void updateTitle() {
		String titleStr = null;

		Toolbar toolbar = findViewById(R.id.my_toolbar);

		// The toolbar is installed as the action bar on every call; exceptions from the up button,
		// colour and visibility calls are caught and ignored.
		setSupportActionBar(toolbar);

		try {
			if(getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		} catch (Exception e) {
			// ignore;
		}
		try {
			findViewById(R.id.my_toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception e) {
			// ignore;
		}
		// When DeviceUtils asks for it, the toolbar is hidden and each stage shows its heading in
		// a short Toast instead.
		if (DeviceUtils.shouldHideToolbar()
				&& toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception e) {
				// ignore;
			}
		}

		if (stage == 0) {
			if (toolbar != null) {
				toolbar.setTitle(R.string.selectStationSearch);
				setTitle(R.string.selectStationSearch);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationSearch, Toast.LENGTH_SHORT).show();
			}
			// Nothing has been chosen yet at stage 0, so the subtitle bar is hidden; stages 1–5
			// show it.
			findViewById(R.id.barLayout).setVisibility(View.GONE);
			selectGroups();
			setupList();
		} else if ((stage == 1)) {
			// 経由する駅の選定のため駅名をタイトルに表示
			if (toolbar != null) {
				toolbar.setTitle(R.string.selectStationTransit);
				setTitle(R.string.selectStationTransit);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationTransit, Toast.LENGTH_SHORT).show();
			}
			findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
			selectGroups();
			setupList();
			// タイトルをセット
			titleStr = searchState.fSelected;
			// The subtitle starts with the chosen F value: an encoded value goes through
			// extractPointName, any other value through formatStationName.
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr, true));
			}
		} else if ((stage == 2)) {
			// 経由する駅の選定のため駅名をタイトルに表示
			if (toolbar != null) {
				toolbar.setTitle(R.string.selectStationTransit);
				setTitle(R.string.selectStationTransit);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationTransit, Toast.LENGTH_SHORT).show();
			}
			findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
			selectGroups();
			setupList();
			// タイトルをセット
			titleStr = searchState.fSelected;
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr, true));
			}
			// Each later group is added only when its pick is non-null, so a group skipped for
			// having one candidate adds nothing. An encoded value takes the appendToString path
			// and any other value takes appendFormatted; both build on builderOf(titleStr, " - ").
			if (searchState.k1Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k1Selected)) {
					titleStr = ListUtils.appendToString(searchState.k1Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k1Selected);
				}
			}
		} else if ((stage == 3)) {
			// 経由する駅の選定のため駅名をタイトルに表示
			if (toolbar != null) {
				toolbar.setTitle(R.string.selectStationTransit);
				setTitle(R.string.selectStationTransit);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationTransit, Toast.LENGTH_SHORT).show();
			}
			findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
			selectGroups();
			setupList();
			// タイトルをセット
			titleStr = searchState.fSelected;
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr, true));
			}
			if (searchState.k1Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k1Selected)) {
					titleStr = ListUtils.appendToString(searchState.k1Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k1Selected);
				}
			}
			if (searchState.k2Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k2Selected)) {
					titleStr = ListUtils.appendToString(searchState.k2Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k2Selected);
				}
			}
		} else if ((stage == 4)) {
			// 経由する駅の選定のため駅名をタイトルに表示
			if (toolbar != null) {
				toolbar.setTitle(R.string.selectStationTransit);
				setTitle(R.string.selectStationTransit);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationTransit, Toast.LENGTH_SHORT).show();
			}
			findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
			selectGroups();
			setupList();
			// タイトルをセット
			titleStr = searchState.fSelected;
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr, true));
			}
			if (searchState.k1Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k1Selected)) {
					titleStr = ListUtils.appendToString(searchState.k1Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k1Selected);
				}
			}
			if (searchState.k2Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k2Selected)) {
					titleStr = ListUtils.appendToString(searchState.k2Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k2Selected);
				}
			}
			if (searchState.k3Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k3Selected)) {
					titleStr = ListUtils.appendToString(searchState.k3Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k3Selected);
				}
			}
		} else if ((stage == 5)) {
			// 経由する駅の選定のため駅名をタイトルに表示
			if (toolbar != null) {
				// The last group uses the end-station heading rather than the transit heading used
				// by stages 1–4.
				toolbar.setTitle(R.string.selectStationEnd);
				setTitle(R.string.selectStationEnd);
			}
			if (DeviceUtils.shouldHideToolbar()) {
				Toast.makeText(this.self, R.string.selectStationEnd, Toast.LENGTH_SHORT).show();
			}
			findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
			selectGroups();
			setupList();
			// タイトルをセット
			titleStr = searchState.fSelected;
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr, true));
			}
			if (searchState.k1Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k1Selected)) {
					titleStr = ListUtils.appendToString(searchState.k1Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k1Selected);
				}
			}
			if (searchState.k2Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k2Selected)) {
					titleStr = ListUtils.appendToString(searchState.k2Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k2Selected);
				}
			}
			if (searchState.k3Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k3Selected)) {
					titleStr = ListUtils.appendToString(searchState.k3Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k3Selected);
				}
			}
			if (searchState.k4Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k4Selected)) {
					titleStr = ListUtils.appendToString(searchState.k4Selected, StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "), true, searchState.k4Selected);
				}
			}
		}

		// Reached for every stage, so the bar colour is always reapplied, and stage -1 or 6 sets
		// the subtitle text to null.
		LinearLayout twoLineTitleBar = findViewById(R.id.barLayout);
		twoLineTitleBar.setBackgroundColor(ThemeColors.getTitleBarColor());
		TextView stationNameTv = twoLineTitleBar.findViewById(R.id.sear_stationnameText);
		stationNameTv.setText(titleStr);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final Bundle bundle = this.getIntent().getExtras();
		super.onCreate(savedInstanceState);
		if (bundle != null) {
			// The boolean flags default to false when absent, while EtcData and AreaModeOption
			// fall back to empty strings.
			seishun18Enabled = bundle.getBoolean("SEISHUN18_ENABLED");
			busOnly = bundle.getBoolean("BUSONLY_ENABLED");
			searchDate = bundle.getString("SEARCH_DATE");
			freepassMode = bundle.getBoolean("STATE_FREEPASS_MODE");
			etcData = bundle.containsKey("EtcData") ? bundle.getString("EtcData") : "";
			areaModeOption = bundle.containsKey("AreaModeOption") ? bundle.getString("AreaModeOption") : "";
            trainSearchDate = bundle.getString("TRAINSEARCHDATE");
            trainSearchRessya = bundle.getString("TRAINSEARCHRESSYA");
            trainSearchRessyaShikibetu = bundle.getString("TRAINSEARCHRESSYASHIKIBETU");
		}
		// The global candidate set is shared rather than copied here, and selectSingles runs on it
		// before storeStation reads any count.
		if (searchState == null) {
			searchState = AppState.timetableIndex;
			if (searchState != null) {
				searchState.selectSingles();
			}
		}
		// 各ステージ毎の選択項目を処理（条件確認のみ）
		storeStation(null);
		// 現在のステージから選択対象を設定する
		selectGroups();
		// アイテムの選択項目を取得してリストにセットする
		setupList();

		// Listeners are attached once here; later setupList calls swap the adapter on the same
		// view found by R.id.list.
		if (expandableList != null) {
			expandableList.setOnGroupCollapseListener(new GroupCollapseListener((byte) 1));
			expandableList.setOnGroupExpandListener(new GroupExpandListener((byte) 1));
			expandableList.setOnChildClickListener(new ExpandableChildClickHandler(this, (byte) 3));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The top banner is removed after the superclass teardown.
		removeTopBanner();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void loadData() {
		return; // 何もしない
	}	

	@Override
	public final void onPause() {
		// The corp list is saved on every pause, before the superclass pause runs.
		SettingActivity.saveCorpList();
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// updateTitle also rebuilds the list, so returning to this screen shows the current stage
		// again.
		updateBottomBanner();
		// タイトルに選択状況を反映
		updateTitle();
	}	
	
	/**
	 * result must be an Integer; the cast unboxes it and throws for any other type.
	 */
	@Override
	public final void handleResult(Object result) {
    	int resultCount = (int)result;
		// -30 opens a new instance of this screen with the same options, and this instance stays
		// open.
		if (resultCount == - 30) {
			Intent intent = new Intent(this,SelectStation2Activity.class);
    		intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
    		intent.putExtra("BUSONLY_ENABLED", busOnly);
    		intent.putExtra("SEARCH_DATE", searchDate);
				intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
				if (!TextUtils.isEmpty(etcData)) {
					intent.putExtra("EtcData", etcData);
				}
				intent.putExtra("AreaModeOption",areaModeOption);
    		startActivity(intent);
  		} else if (resultCount > 0) {
    		// A positive count opens the results and closes this screen, so back from the results
    		// skips it.
    		Intent intent = new Intent(self,RouteSearchResultActivity.class);
    		intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
    		intent.putExtra("BUSONLY_ENABLED", busOnly);
    		intent.putExtra("SEARCH_DATE", searchDate);
					intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
				intent.putExtra("AreaModeOption",areaModeOption);
				startActivity(intent);
    		finish();
    	} else {
    		// 一時待避していたステージに戻す
    		stage = pendingStage;
		    // Zero or any other negative first returns stage to the value saved when it parked at
		    // 6. A stored alert text is shown if present; otherwise the message depends on whether
		    // the named package is installed.
		    String errorMessage = SessionState.getAlertTextOrNull();
		    if (errorMessage != null)
				TaggedAdapter.showAlert(this, errorMessage);
			else {
				String url = AppSettings.baseUrl;
				if(SessionState.isPackageInstalled("com.opera.max.global")){
					TaggedAdapter.showAlert(this, getString(R.string.error_opera));
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.error_config));
				}
			}
    	}
    }
}
