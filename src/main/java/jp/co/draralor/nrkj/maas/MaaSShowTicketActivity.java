/*
 * Shows one ticket inside a fragment, using four static fields that a caller fills in before it
 * starts this activity. onCreate sets up the toolbar with the ticket title and the theme colour,
 * and hides the toolbar when DeviceUtil says to. It then closes the screen if the id, token or URL
 * is empty. Otherwise it puts the fragment from TicketFragmentFactory into the maas_show_ticket
 * container. The up button only finishes the activity.
 */
package jp.co.draralor.nrkj.maas;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import unnamed.DeviceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import ticket.TicketFragmentFactory;

/**
 * MaaS チケット表示
 */
public class MaaSShowTicketActivity extends BaseAppCompatActivity {

    /**
     * These are static, so they outlive any one instance: a later launch sees the last values
     * written here unless the caller overwrites them first.
     */
    public static String ticketId    = "";
    public static String ticketToken = "";
    public static String ticketUrl   = "";
    public static String ticketTitle = "";
    
    @Override
    protected final void init() {
        layoutResId = R.layout.activity_maas_show_ticket;
        homeButtonEnabled = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each toolbar step is wrapped in a catch, so a missing action bar or toolbar view leaves
        // the screen without a title instead of crashing it.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setTitle(!TextUtils.isEmpty(ticketTitle) ? ticketTitle : "");
            setTitle(!TextUtils.isEmpty(ticketTitle) ? ticketTitle : "");
        } catch (Exception ignored) {
        }

        try {
            final View toolbarView = findViewById(R.id.toolbar);
            toolbarView.setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
        } catch (Exception ignored) {
        }
        if (DeviceUtil.shouldHideToolbar(getApplicationContext())) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }
        // TextUtils.isEmpty treats null like empty, so a missing id, token or URL ends the screen
        // before any fragment is added; an empty title alone does not.
        if (TextUtils.isEmpty(ticketId) || TextUtils.isEmpty(ticketToken) || TextUtils.isEmpty(ticketUrl)) {
            finish();
            return;
        }
        // The factory takes an array of ids; this screen always passes exactly one.
        final String[] ids = {ticketId};
        final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.maas_show_ticket, TicketFragmentFactory.newInstance(ticketUrl, ids, ticketToken), null);
            t.commit();
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
