/*
 * Hosts a tab-based screen whose content layout, activity_zipangu_otk, is supplied through
 * initViews. The toolbar is titled txt_zipangu_title and has an up arrow, and choosing that item
 * finishes the activity. onCreate reads the ZIPANGUOTK string extra into otkData.
 */
package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.DeviceUtils;

public class ZipanguOtkActivity extends BaseTabActivity {
    public String otkData = "";

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Exceptions from the toolbar and action-bar calls are swallowed, so a failure leaves the
        // title or up arrow unset but lets onCreate continue.
        try {
            toolbar.setTitle(R.string.txt_zipangu_title);
            setTitle(R.string.txt_zipangu_title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception unused) {
        }
        // On tablets the toolbar is set up first and then hidden.
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception unused2) {
            }
        }
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null && bundle2.containsKey("ZIPANGUOTK")) {
            // A missing key keeps the empty default, and the two-argument getString also returns
            // that default when the key maps to null.
            this.otkData = bundle2.getString("ZIPANGUOTK", "");
        }
        TextUtils.isEmpty(this.otkData);
    }

    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.activity_zipangu_otk;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the item with this id finishes the screen, but every item, this one included, is
        // still passed to the superclass.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
