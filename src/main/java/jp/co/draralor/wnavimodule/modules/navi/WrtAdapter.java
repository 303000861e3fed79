/*
 * Turns the route's link list from WrtDataMgr into guide-text list rows, each with a checkbox. The
 * constructor builds one map per link holding HTML guide text and the future colours. For the last
 * link it appends a localised destination label, the destination name and either the exit or the
 * address. getView renders the HTML through an ImageGetter that resolves img sources via WrtImage.
 * It also wires each checkbox so that an accepted tick advances WrtDataMgr past that link, moves
 * the map and rolls the list. changeGuideListColors and checkChanged both update maxChecked; rows
 * below that index get disabled checkboxes.
 */
package jp.co.draralor.wnavimodule.modules.navi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLinkInfo;

public class WrtAdapter extends BaseAdapter {
	/**
	 * Passed to getGuideText for every link; fixed at false.
	 */
	private final boolean useNaviImage = false;
	private LayoutInflater inflater;
	/**
	 * One map per link, index-aligned with linkList, holding the keys guide, textcolor and
	 * backgroundcolor.
	 */
	private ArrayList<HashMap<String, Object>> datalist = new ArrayList<>();
	private List<WrtLinkInfo> linkList;
	/**
	 * Per-row toggle state. It is sized once in the constructor from getCount(), and datalist is
	 * only filled there, so indexes stay aligned.
	 */
	private boolean[] hasChecked;
	/**
	 * Rows whose index is below this value get disabled checkboxes. It starts at -1, so every row
	 * is enabled initially.
	 */
	private int maxChecked;
	private int checkedNode;
	private Html.ImageGetter imageGetter;
	/**
	 * Static, so one log id is shared by all adapters. It is set through setLogId and used only
	 * when a tick is rejected.
	 */
	private static int logId;

	public WrtAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		linkList = WrtDataMgr.getLinkList();
		for (int i = 0; i < linkList.size(); i++) {
			HashMap<String, Object> itemMap = new HashMap<>();
			String guideText = linkList.get(i).getGuideText(useNaviImage);
			// Only the final link gets the destination text appended after its own guide text.
			if (i == linkList.size() - 1) {
				PointInfo toPoint = WrtDataMgr.getToPoint();
				String goaltext = null;
				String to = toPoint.getName();
				String address = toPoint.getAddress();
				String exitName = toPoint.getExitName();
				String exitCrsStr = toPoint.getExitCourseStr();

				// The language code picks the label. Any code other than en and kr, including cn
				// and tw, ends up with the same label.
				switch (WrtDataMgr.getLang()) {
					case "en":
						goaltext = guideText + "Destination:";
						break;

					case "cn":
						goaltext = guideText + "目的地：";
						break;

					case "kr":
						goaltext = guideText + "목적지：";
						break;

					case "tw":
						goaltext = guideText + "目的地：";
						break;

					default:
						goaltext = guideText + "目的地：";
						break;
				}
				// With an exit name, to "Station", exit "A1" and course "north" give "Station【A1】
				// [north]", and the address is dropped. Without an exit name, a non-empty address
				// goes on a new HTML line.
				if (exitName != null) {
					goaltext += to + "【" + exitName + "】";
					if (exitCrsStr != null && !exitCrsStr.equals("")) {
						goaltext += String.format(" [%s]", exitCrsStr);
					}
				} else {
					goaltext += to;

					if (address != null && !address.equals("")) {
						goaltext += "<br>" + address;
					}
				}

				guideText = goaltext;
			}
			// Drop a trailing "<br>" to avoid an empty line.
			if (guideText.endsWith("<br>")) {
				// 4 is the length of "<br>". Only one trailing tag is removed.
				guideText = guideText.substring(0, guideText.length() - 4);
			}

			itemMap.put("guide", guideText);
			// Every row starts with the future colours until changeGuideListColors overwrites
			// them.
			itemMap.put("textcolor", WrtNavi.naviInterface.getGuideTxColorFuture());
			itemMap.put("backgroundcolor", WrtNavi.naviInterface.getGuideBgColorFuture());
			datalist.add(itemMap);
		}
		hasChecked = new boolean[getCount()];
		maxChecked = -1;
		checkedNode = 0;
		imageGetter = registerTextImages();
	}

	private Html.ImageGetter registerTextImages() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int resourceId = WrtImage.getTextDirImageId(source);
				Drawable drawable = StdUtils.getDrawable(resourceId);
				// Html.fromHtml lays out the image using these bounds, so each icon is drawn at a
				// fixed 144x72 whatever its intrinsic size.
				drawable.setBounds(0, 0, 144, 72);
				return drawable;
			}
		};
		return imgGetter;
	}

	public static void setLogId(int id) {
		logId = id;
	}

	/**
	 * Clicked takes precedence over the cur-based colours. For example, cur=2 and clicked=4 over 6
	 * rows give passed, passed, present, future, selected, future. A clicked index outside the
	 * list selects no row.
	 */
	public void changeGuideListColors(int cur, int clicked) {
		int i;
		int textColor;
		int backgroundColor;
		for (i = 0; i < datalist.size(); i++) {
			if (i == clicked) {
				textColor = WrtNavi.naviInterface.getGuideTxColorSelected();
				backgroundColor = WrtNavi.naviInterface.getGuideBgColorSelected();
			} else if (i < cur) {
				textColor = WrtNavi.naviInterface.getGuideTxColorPassed();
				backgroundColor = WrtNavi.naviInterface.getGuideBgColorPassed();
			} else if (i == cur) {
				textColor = WrtNavi.naviInterface.getGuideTxColorPresent();
				backgroundColor = WrtNavi.naviInterface.getGuideBgColorPresent();
			} else {
				textColor = WrtNavi.naviInterface.getGuideTxColorFuture();
				backgroundColor = WrtNavi.naviInterface.getGuideBgColorFuture();
			}

			datalist.get(i).put("textcolor", textColor);
			datalist.get(i).put("backgroundcolor", backgroundColor);
		}
		maxChecked = cur;
		notifyDataSetChanged();
	}

	protected void checkChanged(int cur, int checked) {
		// Toggles rather than sets, so each accepted tap on the same row flips the stored state.
		hasChecked[cur] = !hasChecked[cur];
		checkedNode = checked;
		maxChecked = cur;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getMaxchecked() {
		return maxChecked;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ListItemView lView;
		View result = null;
		
		// View-holder recycling: child views are looked up only when a row is first inflated, then
		// reused through the tag.
		if (convertView == null) {
			lView = new ListItemView();

			result = inflater.inflate(jp.co.draralor.wnavimodule.R.layout.navi_guidelist_item, null);
			lView.imageView = (ImageView) result.findViewById(jp.co.draralor.wnavimodule.R.id.navi_listitem_course_image);
			lView.textView = (TextView) result.findViewById(jp.co.draralor.wnavimodule.R.id.navi_listitem_text);
			lView.checkBox = (CheckBox) result.findViewById(jp.co.draralor.wnavimodule.R.id.navi_listitem_checkbox);
			result.setTag(lView);
		} else {
			result = convertView;
			lView = (ListItemView) convertView.getTag();
		}

		TextView textView = lView.textView;
		textView.setText(Html.fromHtml(datalist.get(position).get("guide") + "", imageGetter, null));
		textView.setTextColor((Integer) datalist.get(position).get("textcolor"));

		// The old listener is removed before setChecked, so restoring a recycled row's state
		// cannot fire a handler bound to a previous position.
		lView.checkBox.setOnCheckedChangeListener(null);
		if (hasChecked[position]) {
			lView.checkBox.setChecked(true);
		} else {
			lView.checkBox.setChecked(false);
		}
		if (position < maxChecked) {
			lView.checkBox.setEnabled(false);
		} else {
			lView.checkBox.setEnabled(true);
		}
		lView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
											boolean isChecked) {

				// A tick is accepted only while the current node lies before this link's last
				// node; otherwise it is just logged.
				int distNode = linkList.get(position).getLastNodeIndex();
				checkedNode = WrtDataMgr.getCurrentNode();
				if (checkedNode >= distNode) {
					LogEx.putDebugF(logId, "navi_checkchanged: " + checkedNode + " reject!");
				} else {
					checkChanged(position, distNode);
					// forwardLink gets the index of the next link. Only when it returns true is
					// the map moved to this link's last node, speech stopped and the list rolled.
					if (WrtDataMgr.forwardLink(position + 1)) {
						WrtNavi.updateMapView(WrtDataMgr.getNodeInfo(distNode).getLatLng(), true);

						WrtDataMgr.stopSpeakGuide();
						WrtNavi.rollListView();
					}
				}
			}
		});
		result.setBackgroundColor((Integer) datalist.get(position).get("backgroundcolor"));
		return result;
	}

	public final class ListItemView {
		public ImageView imageView;
		public TextView textView;
		public CheckBox checkBox;
	}
}
