package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;

/**
 * View binding of activity_debug_info: the toolbar and the text that lists the slot's data.
 */
public final class ActivityDebugInfoBinding {
    public final LinearLayout root;
    public final TextView dataText;
    public final Toolbar toolbar;

    private ActivityDebugInfoBinding(LinearLayout root) {
        this.root = root;
        this.dataText = root.findViewById(R.id.data_text);
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public static ActivityDebugInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_debug_info, parent, attachToParent);
        return new ActivityDebugInfoBinding((LinearLayout) view);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
