package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tabs of TabbedDialogFragment: each tab gets its own view (the dialog gives every tab view the
 * accent background), TabbedDialogFragment.tabWidth wide when that is positive. The tabs are
 * numbered from 1; no file gives the pages other names.
 */
public final class TabbedDialogTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final TabbedDialogFragment fragment;

    public TabbedDialogTabStrategy(TabbedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        TextView label = new TextView(tab.parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(String.valueOf(position + 1));
        int width = TabbedDialogFragment.tabWidth;
        label.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setCustomView(label);
    }
}
