package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import androidx.appcompat.widget.ListPopupWindow;
import com.firebase.ui.auth.data.model.CountryInfo;
import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import java.util.Calendar;
import java.util.Locale;
import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.InputRankingActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timer.TimerSettingActivity;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;
import jp.co.draralor.nrkj.timer.TimerSettingSwapActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/*
 * Library copies moved out of ItemClickListener3, unchanged: appcompat's AppCompatSpinner dropdown
 * popup item click (mode 0), FirebaseUI's CountryListSpinner item click (mode 1) and material's
 * MaterialAutoCompleteTextView dropdown item click (mode 4). Those libraries hold their own code
 * (FirebaseUI is not served; the app's sign-in is a stand-in), and no app code makes these modes,
 * so this file stays out of the build (compile-excludes.txt).
 */
final class ItemClickListener3LibraryCopies implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final Object target;

    public ItemClickListener3LibraryCopies(byte b, Object obj) {
        this.mode = b;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        long itemId = id;
        View view2 = view;
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                DropdownListPopup dropdownPopup = (DropdownListPopup) target;
                AdapterView spinner = dropdownPopup.spinner;
                // The selection is set before the click is forwarded, so the spinner's listener
                // already sees the new item.
                spinner.setSelection(i);
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(view, i, dropdownPopup.adapter.getItemId(i));
                }
                dropdownPopup.dismiss();
                break;
            case 1:
                CountryListSpinner countryListSpinner = (CountryListSpinner) target;
                // A null country item leaves the current country unchanged, but the popup is still
                // dismissed.
                CountryInfo countryInfo = (CountryInfo) countryListSpinner.h.getItem(i);
                if (countryInfo != null) {
                    countryListSpinner.e(countryInfo.c, countryInfo.b);
                }
                countryListSpinner.k.dismiss();
                break;
            case 4:
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) target;
                ListPopupWindow listPopupWindow = materialAutoCompleteTextView.modalListPopup;
                // A negative position means the click did not come from a row. In that case the
                // popup's current selection is used, or null when the popup is hidden.
                Object listItem = i < 0 ? !listPopupWindow.mPopup.isShowing() ? null : listPopupWindow.mDropDownList.getSelectedItem() : materialAutoCompleteTextView.getAdapter().getItem(i);
                CharSequence formattedText = MaterialAutoCompleteTextView.a(materialAutoCompleteTextView, listItem);
                // Passing false stops the new text from filtering the list and reopening the
                // dropdown.
                materialAutoCompleteTextView.setText(formattedText, false);
                AdapterView.OnItemClickListener onItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // When there is no view or position, the popup's selection is passed on
                    // instead. If the popup is hidden, that is -1 and Long.MIN_VALUE, the
                    // AdapterView invalid position and invalid row id.
                    if (view == null || i < 0) {
                        view2 = !listPopupWindow.mPopup.isShowing() ? null : listPopupWindow.mDropDownList.getSelectedView();
                        i = !listPopupWindow.mPopup.isShowing() ? -1 : listPopupWindow.mDropDownList.getSelectedItemPosition();
                        itemId = !listPopupWindow.mPopup.isShowing() ? Long.MIN_VALUE : listPopupWindow.mDropDownList.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(listPopupWindow.mDropDownList, view2, i, itemId);
                }
                // The popup is dismissed only after the listener has run, so the listener can
                // still read the popup's selection.
                listPopupWindow.dismiss();
                break;
        }
    }
}
