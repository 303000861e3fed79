/*
 * Page fragment that shows one route from the shared static routeData, with four price columns
 * named for one month, three months, six months and one year. onViewCreated looks up every view,
 * builds the list adapter for the route at the section_number argument, chooses the starting
 * column in adapter.mode, wires a listener to each column button and then calls bindSection.
 * bindSection fills each column's text, highlights the column matching adapter.mode, hides columns
 * whose has flag is false and shows or hides the alert block. Both static fields must be assigned
 * before any page's view is created.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public class SectionPageFragment extends androidx.fragment.app.Fragment {
	/**
	 * Static, so every page shares one route result; it must be set before onViewCreated or
	 * bindSection runs.
	 */
	public static RouteSearchResult2 routeData;
	/**
	 * Shared context used for the adapter and for inflating the alert cell.
	 */
	public static BaseTabActivity activity;
	public RecyclerView recyclerView;
	public RouteResultAdapter adapter;
	public LinearLayout infoLayout;

	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fourthButton;

	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	public TextView fourthText;

	public TextView firstSubText;
	public TextView secondSubText;
	public TextView thirdSubText;
	public TextView fourthSubText;

	public ViewGroup container;

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_route_result, container, false);
	}

	/**
	 * 再描画
	 */
	public final void bindSection(int position) {
		RouteItem data = (RouteItem) routeData.routes.get(position);
		// A positive price shows the formatted price and count when displayMode is 0 and the
		// walking text otherwise; zero or negative clears the main text and leaves the sub text as
		// it was.
		if (data.oneMonthPrice > 0) {
			if (data.displayMode == 0) {
				firstText.setText(RouteFormatter.formatValue(data.oneMonthPrice));
				firstSubText.setText(getString(R.string.total_distance3, data.oneMonthPassCount));
			} else {
				firstText.setText(R.string.directions_transit_mode_walking);
			}
		} else {
			firstText.setText("");
		}
		if (data.threeMonthPrice > 0) {
			if (data.displayMode == 0) {
				secondText.setText(RouteFormatter.formatValue(data.threeMonthPrice));
				secondSubText.setText(getString(R.string.total_distance3, data.threeMonthPassCount));
			} else {
				secondText.setText(R.string.directions_transit_mode_walking);
			}
		} else {
			secondText.setText("");
		}
		if (data.sixMonthPrice > 0) {
			if (data.displayMode == 0) {
				thirdText.setText(RouteFormatter.formatValue(data.sixMonthPrice));
				thirdSubText.setText(getString(R.string.total_distance3, data.sixMonthPassCount));
			} else {
				thirdText.setText(R.string.directions_transit_mode_walking);
			}
		} else {
			thirdText.setText("");
			thirdText.setVisibility(View.VISIBLE);
		}
		if (data.oneYearPrice > 0) {
			if (data.displayMode == 0) {
				fourthText.setText(RouteFormatter.formatValue(data.oneYearPrice));
				fourthSubText.setText(getString(R.string.total_distance3, data.oneYearPassCount));
			} else {
				fourthText.setText(R.string.directions_transit_mode_walking);
			}
		} else {
			fourthText.setText("");
		}

		Button[] buttonList = {firstButton, secondButton, thirdButton, fourthButton};
		TextView[] textViewList = {firstText, secondText, thirdText, fourthText};
		TextView[] subTextViewList = {firstSubText, secondSubText, thirdSubText, fourthSubText};
		Button selectedButton = firstButton;
		// Modes 0 to 3 select the matching column; any other value falls back to the third column,
		// the same as mode 2.
		switch (adapter.mode) {
			case 0:
				selectedButton = firstButton;
				break;
			case 1:
				selectedButton = secondButton;
				break;
			case 2:
				selectedButton = thirdButton;
				break;
			case 3:
				selectedButton = fourthButton;
				break;
			default:
				selectedButton = thirdButton;
				break;
		}
		// The three arrays are aligned by column, so index i styles a button with its two texts:
		// light bold for the selected column, dark normal for the rest.
		for (int i = 0; i < 4; i++) {
			if (buttonList[i] == selectedButton) {
				buttonList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_light_color_ffffff));
				buttonList[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				textViewList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_light_color_ffffff));
				textViewList[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				subTextViewList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_light_color_ffffff));
				subTextViewList[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			} else {
				buttonList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_dark_color_ffffff));
				buttonList[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
				textViewList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_dark_color_ffffff));
				textViewList[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
				subTextViewList[i].setTextColor(AppSettings.getColor2(R.color.fixedly_static_dark_color_ffffff));
				subTextViewList[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
			}
		}

		// ボタンの表示・非表示
		if (!data.hasOneMonthPrice) {
			// Visibility follows the has flag rather than the price, so hasSixMonthPrice true with
			// sixMonthPrice 0 leaves a visible third column with empty text.
			firstButton.setVisibility(View.GONE);
			firstText.setVisibility(View.GONE);
			firstSubText.setVisibility(View.GONE);
		} else {
			firstButton.setVisibility(View.VISIBLE);
			firstText.setVisibility(View.VISIBLE);
			firstSubText.setVisibility(View.VISIBLE);
		}
		if (!data.hasThreeMonthPrice) {
			secondButton.setVisibility(View.GONE);
			secondText.setVisibility(View.GONE);
			secondSubText.setVisibility(View.GONE);
		} else {
			secondButton.setVisibility(View.VISIBLE);
			secondText.setVisibility(View.VISIBLE);
			secondSubText.setVisibility(View.VISIBLE);
		}
		if (!data.hasSixMonthPrice) {
			thirdButton.setVisibility(View.GONE);
			thirdText.setVisibility(View.GONE);
			thirdSubText.setVisibility(View.GONE);
		} else {
			thirdButton.setVisibility(View.VISIBLE);
			thirdText.setVisibility(View.VISIBLE);
			thirdSubText.setVisibility(View.VISIBLE);
		}
		if (!data.hasOneYearPrice) {
			fourthButton.setVisibility(View.GONE);
			fourthText.setVisibility(View.GONE);
			fourthSubText.setVisibility(View.GONE);
		} else {
			fourthButton.setVisibility(View.VISIBLE);
			fourthText.setVisibility(View.VISIBLE);
			fourthSubText.setVisibility(View.VISIBLE);
		}

		// Both alert strings must be non-empty to show the block, though only the title is written
		// into the cell.
		if (!TextUtils.isEmpty(routeData.alertTitle) && !TextUtils.isEmpty(routeData.alertMessage)) {
			infoLayout.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated bindSection calls from stacking several alert cells.
			infoLayout.removeAllViews();
			// Inflated against infoLayout for its layout params but not attached, then added
			// explicitly below.
			LinearLayout infoLayoutElement = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.cell_route_guidance, infoLayout, false);
			infoLayoutElement.setBackgroundColor(ThemeColors.getBackgroundColor());
			TextView textView = infoLayoutElement.findViewById(R.id.title);
			textView.setText(routeData.alertTitle);
			infoLayout.addView(infoLayoutElement);
			infoLayout.setOnClickListener(new ActionClickListener2((byte) 7, this));
		} else {
			infoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Bundle.getInt returns 0 when the key is absent, which selects the first route.
		int number = getArguments().getInt("section_number");

		firstButton = view.findViewById(R.id.firstButton);
		secondButton = view.findViewById(R.id.secondButton);
		thirdButton = view.findViewById(R.id.thirdButton);
		fourthButton = view.findViewById(R.id.fourthButton);
		firstText = view.findViewById(R.id.firstText);
		secondText = view.findViewById(R.id.secondText);
		thirdText = view.findViewById(R.id.thirdText);
		fourthText = view.findViewById(R.id.fourthText);
		firstSubText = view.findViewById(R.id.firstSubText);
		secondSubText = view.findViewById(R.id.secondSubText);
		thirdSubText = view.findViewById(R.id.thirdSubText);
		fourthSubText = view.findViewById(R.id.fourthSubText);
		recyclerView = view.findViewById(R.id.list_view);
		View buttonsLayout = view.findViewById(R.id.buttons);
		buttonsLayout.setBackgroundColor(ThemeColors.getBackgroundColor());

		// The same index drives the adapter here and bindSection below, so both show the same
		// route.
		RouteItem item = (RouteItem) routeData.routes.get(number);
		adapter = new RouteResultAdapter(activity, routeData, item);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Must be found before bindSection, which shows or hides this layout.
		infoLayout = view.findViewById(R.id.alert_info_layout);
		// Starts on six months if available, else three months, else 0; e.g. hasSixMonthPrice
		// false with hasThreeMonthPrice true gives mode 1.
		adapter.mode = item.hasSixMonthPrice ? 2 : item.hasThreeMonthPrice ? 1 : 0;

		int position = getArguments().getInt("section_number");
		// Each listener carries its column number 0 to 3, the same values bindSection reads from
		// adapter.mode.
		firstButton.setOnClickListener(new StateSelectListener(this, position, (byte) 0));
		secondButton.setOnClickListener(new StateSelectListener(this, position, (byte) 1));
		thirdButton.setOnClickListener(new StateSelectListener(this, position, (byte) 2));
		fourthButton.setOnClickListener(new StateSelectListener(this, position, (byte) 3));

		// Runs after the adapter and every column view are assigned, since bindSection reads them
		// all.
		bindSection(number);
		container = view.findViewById(R.id.fragment_container);
	}
}
