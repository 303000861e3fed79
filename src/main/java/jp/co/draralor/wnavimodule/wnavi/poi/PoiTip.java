package jp.co.draralor.wnavimodule.wnavi.poi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;

/**
 * The popup over a point of the map: its name and the buttons that make it the start or the goal,
 * or choose it, and show its details. The style decides the buttons: 1 start and goal, 2 start,
 * 3 goal, 4 choose. A listener hears about the chosen point and the details asked for.
 */
public class PoiTip {
    public interface Listener {
        void onPointSelected(PointInfo point);

        void onShowDetails(PointInfo point);
    }

    /** The host's settings (set when the library starts). */
    public static WNaviLib.Env env;

    /** Spot select type (AppStat.SELECT_*) to popup style. */
    public static int getStyleFromSelectType(int selectType) {
        switch (selectType) {
            case AppStat.SELECT_FROM:
                return 2;
            case AppStat.SELECT_TO:
                return 3;
            case AppStat.SELECT_CUSTOM:
                return 4;
            default:
                return 1;
        }
    }

    private final PopupWindow mPopup;
    private final Activity mActivity;

    public PoiTip(Activity activity, final PointInfo point, int style, final Listener listener) {
        mActivity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        TextView name = new TextView(activity);
        name.setText(point.getName());
        layout.addView(name);
        LinearLayout buttons = new LinearLayout(activity);
        layout.addView(buttons);
        if (style == 1 || style == 2) {
            addButton(buttons, R.string.poitip_from, new Runnable() {
                public void run() {
                    AppCmm.setFromToPoiInfo(true, point, true, true);
                    selected(listener, point);
                }
            });
        }
        if (style == 1 || style == 3) {
            addButton(buttons, R.string.poitip_to, new Runnable() {
                public void run() {
                    AppCmm.setFromToPoiInfo(false, point, true, true);
                    selected(listener, point);
                }
            });
        }
        if (style == 4) {
            addButton(buttons, R.string.poitip_select, new Runnable() {
                public void run() {
                    selected(listener, point);
                }
            });
        }
        addButton(buttons, R.string.poitip_details, new Runnable() {
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onShowDetails(point);
                } else {
                    AppCmm.showPointDetailInfo(point, 1);
                }
            }
        });
        mPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void selected(Listener listener, PointInfo point) {
        dismiss();
        if (listener != null) {
            listener.onPointSelected(point);
        }
    }

    private void addButton(LinearLayout buttons, int textId, final Runnable action) {
        Button button = new Button(mActivity);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        buttons.addView(button);
    }

    /** Above the map's home position, where the point is shown. */
    public void show() {
        View root = mActivity.getWindow().getDecorView();
        mPopup.showAtLocation(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                Math.max(0, MapView.getHomeposY() - AppCmm.getPixelsFromDp(120)));
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }
}
