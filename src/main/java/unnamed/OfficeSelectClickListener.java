/*
 * Click handler for an AddressSearchFragment. Kind 0 opens MapSelectActivity, adding OFFICE when
 * isMyOffice is set and OFFICE_CODE when the code is not blank, and then finishes the host
 * activity. Any other kind runs the fragment's search.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.MapSelectActivity;

import kotlin.text.StringsKt;

public final class OfficeSelectClickListener implements View.OnClickListener {
    public final byte kind;
    public final AddressSearchFragment fragment;

    public OfficeSelectClickListener(final AddressSearchFragment fragment, final byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final byte kind = this.kind;
        final AddressSearchFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                final Intent intent = new Intent(fragment.getContext(), MapSelectActivity.class);
                if (fragment.isMyOffice) {
                    intent.putExtra("OFFICE", true);
                }
                final String officeCode = fragment.officeCode;
                if (officeCode != null && !StringsKt.isBlank(officeCode)) {
                    intent.putExtra("OFFICE_CODE", fragment.officeCode);
                }
                fragment.startActivity(intent);
                // getActivity returns null once the fragment is detached, so the host activity is
                // finished only while the fragment is attached.
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            default: {
                fragment.onSearchClicked();
                return;
            }
        }
    }
}
