/*
 * Narrows an ambiguous route search through three candidate groups from the shared SpotCandidates,
 * in the order F, K1 and T, showing one group at a time in a plain ListView. The integer stage
 * selects the adapter. storeStation records a pick and advances to the next group with more than
 * one candidate, the back key steps back, and refreshView swaps the adapter and headings. When
 * nothing is left to pick, stage becomes 3 with the previous stage kept in pendingStage, and
 * handleResult opens the results, restarts the screen, or restores that stage and shows an alert.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.SessionState;
import unnamed.SpotCandidates;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;
import unnamed.StringUtils2;

/**
 * 駅を選択する
 */
public class SelectStationActivity extends BaseTabActivity 
{		
	public SpotCandidates searchState;
	/**
	 * onResume resets this to -1 and runs storeStation again, so every return to the screen
	 * restarts from the first choosable group while earlier picks stay in searchState.
	 */
	public int stage = -1; // 選択中の項目を表す。-1: 検索中, 0, 1, 2: F, K1, T選択中, 3: 変数一時待避済
	public int pendingStage = -1; // 一時待避対象のstage
	public boolean seishun18Enabled = false;	
	
	public ArrayAdapter prefectureAdapter;
	public ArrayAdapter lineAdapter;
	public ArrayAdapter stationAdapter;
	public ListView stationList;
	/**
	 * Back pressed at this stage closes the screen directly.
	 */
	public static final int INITIAL_STAGE = 0;
	
	@Override
	public final void initViews() {
		this.contentLayoutId = R.layout.ui_stationlistview;
		resumeSaved = true;
	}

	// 駅の選択状態をセットし、次に選択が必要なステージへ進める
	public final void storeStation(String textStation) {

		// searchState is read without a check; onCreate assigns it before onResume first calls
		// this method.
		int curStage = stage;
		
		switch (curStage) {
		// The start-up call stores nothing; e.g. fCount 1 and k1Count 3 open at stage 1, and all
		// counts of 1 or less park at 3 with pendingStage -1.
		case -1: // 検索中
			// 現在は何もセットせず、選択が必要な最初のステージから開始する
			if (searchState.fCount > 1) {
				stage = 0;
				return;
			}
			if (searchState.k1Count > 1) {
				stage = 1;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 2;
				return;
			}
			pendingStage = curStage;
			stage = 3;
			break;
		case 0: // F選択中
			searchState.fSelected = textStation;
			if (searchState.k1Count > 1) {
				stage = 1;
				return;
			}
			if (searchState.tCount > 1) {
				stage = 2;
				return;
			}
			pendingStage = curStage;
			stage = 3;
			break;
		case 1: // K1選択中
			searchState.k1Selected = textStation;
			if (searchState.tCount > 1) {
				stage = 2;
				return;
			}
			pendingStage = curStage;
			stage = 3;
			break;
		case 2: // 駅選択中
			// T is last, so a pick here always parks with pendingStage 2.
			searchState.tSelected = textStation;
			pendingStage = curStage;
			stage = 3;
			break;
		}
	}
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
		    	case KeyEvent.KEYCODE_BACK:
		    		// Stage 0 closes the screen without clearing fSelected.
		    		if (INITIAL_STAGE == stage) {
		    			finish(); // 一つ前の画面に戻る
		    			return true;
		    		}
		    		// 現在のステージに応じて前ステージに戻す
		    		int prevStage = -1;
		    		// prevStage stays -1 unless an earlier group with count above one is found,
		    		// and -1 closes the screen below; stage -1 matches no case, so it closes too.
		    		switch (stage) {
		    		case 0:
		    			searchState.fSelected = null;
		    			stage = prevStage;
		    			break;
		    		case 1:
		    			searchState.k1Selected = null;
		    			if (searchState.fCount <= 1) {
		    				stage = -1;
		    				break;
		    			} else {
		    				stage = 0;
		    				prevStage = stage;
		    			}
		    			break;
		    		case 2:
		    			searchState.tSelected = null;
		    			if (searchState.k1Count <= 1) {
		    				if (searchState.fCount <= 1) {
		    					stage = -1;
		    					break;
		    				} else {
		    					stage = 0;
		    					prevStage = stage;
		    				}
		    			} else {
		    				stage = 1;
		    				prevStage = stage;
		    			}
		    			break;
		    		case 3:
		    			// Parked: nothing is cleared, and the last group with more than one
		    			// candidate becomes current again.
		    			if (searchState.tCount > 1) {
		    				stage = 2;
		    				prevStage = stage;
		    				break;
		    			} else if (searchState.k1Count > 1) {
		    				stage = 1;
		    				prevStage = stage;
		    				break;
		    			} else if (searchState.fCount > 1) {
		    				stage = 0;
		    				prevStage = stage;
		    				break;
		    			} else {
		    				stage = -1;
		    				break;
		    			}
		    		}
		    		if (-1 == prevStage) {
		    			finish(); // 一つ前の画面に戻る
		    			return true;
		    		} else {
		    			// Rebinds the list to the adapter and headings of the new stage.
		    			refreshView();
		    		}
		    		return true;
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
	
	// 各ステージ毎の選択項目をセットする
	public final void refreshView() {
		String titleStr = null;
		// Stages -1 and 3 keep the previous heading and adapter and only blank the subtitle.
		TextView inputTitle = (TextView)findViewById(R.id.selectTitle);
		titleStr = null;
		switch (stage) {
		case 0:
			inputTitle.setText(R.string.selectStationSearch);
			stationList.setAdapter(prefectureAdapter);
			break;
		case 1:
			inputTitle.setText(R.string.selectStationTransit);
			stationList.setAdapter(lineAdapter);
			// タイトルをセット
			titleStr = searchState.fSelected;
			// An encoded F value is shown through extractPointName and any other through
			// formatStationName. Stage 2 also appends the K1 pick when it is present, reducing an
			// encoded one with extractPointName first.
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr,true));
			}
			break;
		case 2:
			inputTitle.setText(R.string.selectStationEnd);
			stationList.setAdapter(stationAdapter);
			// タイトルをセット
			titleStr = searchState.fSelected;
			if (AnimationUtils2.isEncodedStation(titleStr)) {
				titleStr = (AnimationUtils2.extractPointName(titleStr));
			} else {
				titleStr = (MetadataHelper.formatStationName(titleStr,true));
			}
			if (searchState.k1Selected != null) {
				if (AnimationUtils2.isEncodedStation(searchState.k1Selected)) {
					titleStr = ListUtils.appendToString(AnimationUtils2.extractPointName(searchState.k1Selected), StringUtils2.builderOf(titleStr, " - "));
				} else {
					titleStr = ListUtils.appendFormatted(StringUtils2.builderOf(titleStr, " - "),true,searchState.k1Selected);
				}
			}
			break;
		}
		((TextView) findViewById(R.id.sear_stationnameText)).setText(titleStr);
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final Bundle bundle = this.getIntent().getExtras();
		// contentLayoutId is set by initViews before super.onCreate runs.
		initViews();
		super.onCreate(savedInstanceState);

		 stationList = (ListView)findViewById(R.id.stationlist);
		if (bundle != null) {
			seishun18Enabled = bundle.getBoolean("SEISHUN18_ENABLED");
		}

		stationList.setOnItemClickListener(
				new ItemClickDispatcher((byte) 21,this));

		// selectSingles and the three adapters all read the global candidate set, so
		// AppState.timetableIndex must be non-null here.
		if (searchState == null) {
			searchState = AppState.timetableIndex;
			searchState.selectSingles();
		}
		// 各ステージのアダプタを設定
		prefectureAdapter = new ArrayAdapter(this,R.layout.ui_oneselectlinelayout,searchState.fNormalized);
		// The adapters are built once over the normalized lists; refreshView only changes which
		// one the ListView shows.
		lineAdapter = new ArrayAdapter(this,R.layout.ui_oneselectlinelayout,searchState.k1Normalized);
		stationAdapter = new ArrayAdapter(this,R.layout.ui_oneselectlinelayout,searchState.tNormalized);
	}

	@Override
	public final void loadData() {
		return; // 何もしない
	}	

	@Override
	public final void onResume() {
		super.onResume();
		// 各ステージ毎の選択項目を処理（条件確認のみ）
		stage = -1;
		// With stage forced to -1, this recomputes the first stage that needs a choice.
		storeStation(null);
		// アイテムの選択項目を取得してリストにセットする
		refreshView();		
	}
	
	@Override
	public final void handleResult(Object result) {
    	int resultCount = (int)result;
    	// -30 opens a new instance of this screen carrying only the SEISHUN18_ENABLED flag.
    	if (resultCount == - 30) {
    		Intent intent = new Intent(this,SelectStationActivity.class);
    		intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
    		startActivity(intent);
    	} else if (resultCount > 0) {
    		// A positive count opens the results and closes this screen.
    		Intent intent = new Intent(self,RouteSearchResultActivity.class);
    		intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
    		startActivity(intent);
    		finish();
    	} else {
    		// 一時待避していたステージに戻す
    		stage = pendingStage;
    		// Runs after stage has returned to the value saved when it parked at 3; a stored alert
    		// text comes first, otherwise the message depends on whether the named package is
    		// installed.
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
