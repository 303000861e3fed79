package unnamed;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import jp.co.draralor.nrkj.timer.TimerDialog;

/**
 * The route timer dialog's pages (TimerDialog): the earlier routes, the original route and the
 * later routes of routeResult (RouteSearchResult3 before/current/after), one page each with the
 * route's summary and buttons to page, choose the route, search again, get help or close. Built
 * pages are kept by position (checkedStates); no pages are shown until routeResult is set.
 */
public final class TimerRoutePagerAdapter extends PagerAdapter {
    public RouteSearchResult3 routeResult;
    public SpannableStringBuilder titleBuilder;
    public View selectedView;
    public SparseArray checkedStates;
    public SparseArray expandStates;
    public boolean favoriteMode;
    public boolean lockedState;
    public int selectedIndex;
    public TimerDialog activity;
    public LayoutInflater inflater;
    public TimerDialogCallback listener;

    @Override
    public final int getCount() {
        return routeResult == null ? 0 : routeResult.beforeCount + 1 + routeResult.afterCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The route of a page: before[position], then current, then after[...]. */
    public final RouteEntry3 routeAt(int position) {
        int before = routeResult.beforeCount;
        return position < before ? routeResult.getResult(0, position)
                : position == before ? routeResult.getResult(1, 0) : routeResult.getResult(2, position - (before + 1));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView summary = new TextView(activity);
        RouteEntry3 route = routeAt(position);
        titleBuilder.clear();
        if (route != null) {
            titleBuilder.append(RouteSearchResult3.buildSummary(activity, route));
        }
        summary.setText(new SpannableStringBuilder(titleBuilder));
        summary.setTextColor(ThemeColors.getTextColor());
        page.addView(summary);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(android.R.string.ok, view -> listener.onRouteSelected(position, favoriteMode)));
        buttons.addView(button(android.R.string.search_go, view -> listener.openRouteSearch()));
        buttons.addView(button(android.R.string.cancel, view -> listener.cancelAndClose()));
        page.addView(buttons);
        LinearLayout paging = new LinearLayout(activity);
        paging.addView(button(jp.co.draralor.nrkj.R.string.timer_page_previous, view -> listener.goPrevious()));
        paging.addView(button(jp.co.draralor.nrkj.R.string.timer_page_next, view -> listener.goNext()));
        page.addView(paging);
        checkedStates.put(position, page);
        container.addView(page);
        return page;
    }

    public final Button button(int textId, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(textId);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        checkedStates.remove(position);
    }

    /** The shown page; the dialog is told when another page comes up. */
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (selectedView != object) {
            selectedView = (View) object;
            selectedIndex = position;
            listener.onPageChanged(position == (routeResult == null ? 0 : routeResult.beforeCount));
        }
    }
}
