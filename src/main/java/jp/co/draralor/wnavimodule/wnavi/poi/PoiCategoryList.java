/*
 * Shows the spot-category list in a full-screen dialog with two buttons that switch between
 * editing visibility and editing order. The static editMode is read by PoiCategoryAdapter while it
 * binds rows. Every dismissal writes the visibility and order from CategoryMgr to AppPrefFile,
 * saves the settings, notifies the listener, and then asks AppCmm and PoiSearch to update the
 * screen. show must be used to open the dialog, because it wires the views and resets the mode
 * each time.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class PoiCategoryList {
    private Dialog mDialog = null;

    private PoiCategoryListener mListener;                                // カテゴリーリスナー

    public static final int MODE_EDIT_DISP = 1;                    // カテゴリー編集モード 表示
    public static final int MODE_EDIT_ORDER = 2;                    // カテゴリー編集モード 順番

    /**
     * Static so the adapter can read it without a reference to the dialog; show resets it to
     * display mode.
     */
    private static int editMode = MODE_EDIT_DISP;

    public static int getEditMode() {
        return editMode;
    }

    /**
     * PoiCategory処理用リスナー
     */
    public interface PoiCategoryListener {
        void onCategoriesChanged();    // カテゴリーの変更
    }

    // コンストラクタ
    public PoiCategoryList() {
        // ダイアログ
        mDialog = new Dialog(AppCmm.getActivity(), R.style.cmn_dialog);
        // The window feature is requested before setContentView, as Android requires features to
        // be requested before content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.asearch_category_list_dialog);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        mDialog.setCanceledOnTouchOutside(true);
        // Runs on every dismissal, whether from the back button, a touch outside or dismiss(), so
        // changes are always saved; hide() does not reach it.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // カテゴリON/OFF情報保存
                AppPrefFile.setCategoryDisp(CategoryMgr.categoryDispArray());
                // カテゴリー順序保存
                AppPrefFile.setCategoryOrder(CategoryMgr.categoryOrderToString());
                // アプリ設定を保存
                AppPrefFile.saveSettings();
                //リスナーにイベントを通知
                if (mListener != null) {
                    mListener.onCategoriesChanged();
                }

                // ダイアログ終了後の画面表示
                AppCmm.postShowView(4);
                PoiSearch.closeCategoryList();
            }
        });
    }

    /**
     * Runs on each show, replacing the click listeners and setting a fresh adapter over the
     * current CategoryMgr list.
     */
    private void init() {
        //戻るボタン
        ImageButton btnBack = mDialog.findViewById(R.id.category_list_BackButton);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        final ListView listView = mDialog.findViewById(R.id.categoryListView);
        final View viewEditDisp = mDialog.findViewById(R.id.asearch_category_btn_edit_disp);
        final View viewEditOrder = mDialog.findViewById(R.id.asearch_category_btn_edit_order);
        viewEditDisp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiCategoryList.editMode = MODE_EDIT_DISP;
                viewEditDisp.setEnabled(false);
                viewEditOrder.setEnabled(true);
                // Rebinds the visible rows so the adapter applies the new mode's control
                // visibility.
                listView.invalidateViews();
            }
        });
        viewEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiCategoryList.editMode = MODE_EDIT_ORDER;
                viewEditDisp.setEnabled(true);
                viewEditOrder.setEnabled(false);
                listView.invalidateViews();
            }
        });

        // Each opening starts in visibility mode, with that mode's button disabled to mark it as
        // current.
        PoiCategoryList.editMode = MODE_EDIT_DISP;
        viewEditDisp.setEnabled(false);
        viewEditOrder.setEnabled(true);

        final PoiCategoryAdapter categoryAdapter = new PoiCategoryAdapter(AppCmm.getContext());
        listView.setAdapter(categoryAdapter);
        // Tapping a row toggles its switch, which fires the adapter's change listener and updates
        // the category's visibility.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //スイッチのトグル
                Switch controlSwitch = view.findViewById(R.id.categoryItemSwitch);
                controlSwitch.toggle();
            }
        });
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Hides the window without dismissing it, so the dismiss listener does not run and nothing is
     * saved.
     */
    public void hide() {
        mDialog.hide();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The listener is stored before init and show, so the dismiss callback reports to the caller
     * of the latest show.
     */
    public void show(PoiCategoryListener listener) {
        mListener = listener;
        init();
        mDialog.show();
    }
}
