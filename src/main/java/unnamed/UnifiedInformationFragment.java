package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills an expandable list with four groups of service information, read from stored JSON files.
 */
public class UnifiedInformationFragment extends androidx.fragment.app.Fragment {
	public ExpandableListView listView;
	public Holder adapter;

	/**
	 * Static, so every instance shares these groups. Each onCreateView replaces all four.
	 */
	public static final TrainInformationGroup[] groups = new TrainInformationGroup[4];

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_0c00fe, container, false);

		// Index 0 holds train data, 1 airport, 2 ferry and 3 the user's own trains, matching the
		// files read below.
		groups[0] = new TrainInformationGroup(getString(R.string.text_13112b), (byte) 2);
		groups[1] = new TrainInformationGroup(getString(R.string.text_130a82), (byte) 2);
		groups[2] = new TrainInformationGroup(getString(R.string.text_1304b1), (byte) 2);
		groups[3] = new TrainInformationGroup(getString(R.string.text_130e5c), (byte) 2);

		listView = v.findViewById(R.id.id_09005b);
		// null removes the default expand/collapse arrow.
		listView.setGroupIndicator(null);

		adapter = new Holder(
				this, getActivity());
		// 電車の情報が読み込めた場合のみ、空港と船の情報を読み込む
		boolean trainLoaded = false;
		// 電車の運行状況
		synchronized (this) {
			// Cleared before parsing so that recreating the view does not duplicate entries.
			ArrayList list = groups[0].items;
			list.clear();
			ArrayList list2 = groups[3].items;
			list2.clear();

			try {
				BufferedInputStream fis = SessionState
						.openStorageFile("train_information");
				if (fis != null) {
					TrafficInfo.parseList(list, new JSONObject(SessionState.readAllLines(fis)));
					fis = SessionState
							.openStorageFile("my_train_information");
					if (fis != null) {
						MyTrainInfoItem.parseList(list2, new JSONObject(SessionState.readAllLines(fis)));
					}
					// A placeholder row keeps an empty group visible with a message.
					if (list.size() == 0) {
						TrafficInfo info = new TrafficInfo(0);
						info.titleSuffix = getString(R.string.text_13095b);
						info.noDetail = true;
						list.add(info);
					}
					if (list2.size() == 0) {
						MyTrainInfoItem item = new MyTrainInfoItem(3);
						item.title = getString(R.string.text_130960);
						item.status = "";
						item.detail = "";
						item.noDetail = true;
						list2.add(item);
					}
					// This is reached only when the train file opened and parsed without throwing.
					// Otherwise the exception is logged and both later groups are skipped.
					trainLoaded = true;
				}
			} catch (Exception e) {
				AppHelper.logException(e);
			}
		}

		if (trainLoaded) {
			// 空港の運行状況
			synchronized (this) {
				ArrayList list = groups[1].items;
				list.clear();
				try {
					BufferedInputStream fis = SessionState
							.openStorageFile("air_information");
					AirportTrafficInfo.parseInfos(list, new JSONObject(SessionState.readAllLines(fis)));
					if (list.size() == 0) {
						AirportTrafficInfo info = new AirportTrafficInfo(1);
						info.status = "";
						info.direction = getString(R.string.text_130952);
						info.noDetail = true;
						list.add(info);
					}
				} catch (JSONException e) {
					AppHelper.logException(e);
				}
			}

			// 船の運行状況
			synchronized (this) {
				ArrayList list = groups[2].items;
				list.clear();
				try {
					BufferedInputStream fis = SessionState
							.openStorageFile("ferry_information");
					if (fis != null) {
						FerryInfoItem.parseList(list, new JSONObject(SessionState.readAllLines(fis)));
						if (list.size() == 0) {
							FerryInfoItem item = new FerryInfoItem(2);
							item.title = getString(R.string.text_13095a);
							item.detail = "";
							item.noDetail = true;
							list.add(item);
						}
					}
				} catch (JSONException e) {
					AppHelper.logException(e);
				}
			}
		}

		listView.setAdapter(this.adapter);
		// Every group starts expanded.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		listView.invalidateViews();
		listView.setOnGroupClickListener(new GroupClickListener((byte) 1));
		listView.setOnChildClickListener(new TrainInfoClickListener2(this));
		UnifiedInformationListActivity activity = (UnifiedInformationListActivity) getActivity();
		// Tab listeners are attached only on tablets, and only when the activity has tabs. Indexes
		// 0 to 2 pick the tab.
		if (DeviceUtils.isTablet()) {
			if(activity.firstTab != null){
				activity.firstTab.setOnClickListener(new ActivityClickListener2(activity, (byte) 0));
				activity.secondTab.setOnClickListener(new ActivityClickListener2(activity, (byte) 1));
				activity.thirdTab.setOnClickListener(new ActivityClickListener2(activity, (byte) 2));
			}
		}
		return v;
	}
}
