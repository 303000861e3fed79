/*
 * Builds a dialog that shows pages in a ViewPager2 under a TabLayout, colored from ThemeColors.
 * Its content comes from the static fields title, subtitle and pageItems, which every instance
 * shares and which must be set before onCreateView runs. The initialTab field chooses the tab
 * selected at start. onCreateView inflates and wires the views, and onStart sizes the dialog
 * window once it exists.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class TabbedDialogFragment extends DialogFragment {
    /**
     * The adapter receives this list by reference, so it has to be filled before the view is
     * built.
     */
    public static ArrayList pageItems;
    public static String subtitle;
    public static int tabWidth;
    public static String title;
    /**
     * Index of the tab selected when the view is built. An index with no tab leaves the default
     * selection in place.
     */
    public int initialTab = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = View.inflate(getContext(), R.layout.pager_tab_fab, null);
        inflate.setBackgroundColor(ThemeColors.backgroundColor());
        inflate.findViewById(R.id.title).setBackgroundColor(ThemeColors.accentColor());
        inflate.findViewById(R.id.division_line).setBackgroundColor(ThemeColors.accentColor());
        ((TextView) inflate.findViewById(R.id.title)).setText(title);
        ((TextView) inflate.findViewById(R.id.subtitle)).setText(subtitle);
        ViewPager2 viewPager2 = (ViewPager2) inflate.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        FragmentActivity activity = getActivity();
        ArrayList arrayList = pageItems;
        // The adapter gets the activity and the static page list through its fields after
        // construction, before it is set on the pager.
        RoutePagerAdapter routePagerAdapter = new RoutePagerAdapter(activity);
        routePagerAdapter.pageItems = arrayList;
        routePagerAdapter.activity = activity;
        viewPager2.setAdapter(routePagerAdapter);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager2.setUserInputEnabled(false);
        if (getContext() != null) {
            // Unselected tabs use the textcolor resource, and the selected tab uses the indicator
            // color.
            tabLayout.setTabTextColors(AppSettings.getColor2(R.color.textcolor), ThemeColors.tabIndicatorColor());
        }
        TabbedDialogTabStrategy seekBarChangeListener = new TabbedDialogTabStrategy(this);
        // attach() fills the TabLayout from the adapter, so tabs exist only after this call. The
        // selection and backgrounds set below depend on this order.
        new TabLayoutMediator(tabLayout, viewPager2, seekBarChangeListener).attach();
        TabLayout.Tab tab = tabLayout.getTabAt(this.initialTab);
        if (tab != null) {
            tab.select();
        }
        // The cast requires tab_bg_default to be a state list drawable.
        Drawable loadDrawable = (StateListDrawable) AppSettings.getDrawable(R.drawable.tab_bg_default);
        if (loadDrawable != null) {
            DrawableContainer.DrawableContainerState constantState = (DrawableContainer.DrawableContainerState) loadDrawable.getConstantState();
            if (constantState != null) {
                // the second state's drawable takes the accent color
                ((GradientDrawable) constantState.getChildren()[1]).setColor(ThemeColors.accentColor());
            }
        }
        // Each tab gets its own drawable made from the shared constant state. getCustomView() is
        // dereferenced here, so every tab needs a custom view by this point.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab2 = tabLayout.getTabAt(i);
            if (!(tab2 == null || loadDrawable == null)) {
                tab2.getCustomView().setBackground(loadDrawable.getConstantState().newDrawable());
            }
        }
        // Tapping the division line goes to ActionClickListener2 with kind 28 and this fragment.
        inflate.findViewById(R.id.division_line).setOnClickListener(new ActionClickListener2((byte) 28, this));
        if (getDialog() != null) {
            // Touches outside the dialog do not close it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            // Only a positive stored SCREEN_WIDTH resizes the window, setting it as the width and
            // -2 (WRAP_CONTENT) as the height. Otherwise the window keeps its size.
            if (AppSettings.getInt(0, "SCREEN_WIDTH") > 0) {
                getDialog().getWindow().setLayout(AppSettings.getInt(0, "SCREEN_WIDTH"), -2);
            }
        }
    }
}
