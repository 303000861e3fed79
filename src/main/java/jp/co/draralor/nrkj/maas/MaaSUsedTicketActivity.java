/*
 * Shows the list of used tickets. The list is built once in onCreate from the shared static
 * TicketFileManager.ticketList through a UsedTicketAdapter. onCreate also sets the toolbar title
 * and the up button and applies the theme colours, and it hides the toolbar on tablets. initViews
 * only sets fields inherited from BaseTabActivity, and loadData and handleResult do nothing.
 */
package jp.co.draralor.nrkj.maas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.DeviceUtils;
import unnamed.TicketFileManager;
import unnamed.ThemeColors;
import unnamed.UsedTicketAdapter;

public class MaaSUsedTicketActivity extends BaseTabActivity {
    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.maas_used_ticket_activity;
        this.resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Toolbar and action-bar setup failures are swallowed, so a missing toolbar or action bar
        // leaves the title unset instead of crashing.
        try {
            toolbar.setTitle(R.string.tcktListMenUje);
            setTitle(R.string.tcktListMenUje);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        if (DeviceUtils.isTablet()) {
            try {
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }
        // The adapter reads the static ticket list at creation time, so anything added to that
        // list later is not shown until the activity is recreated.
        findViewById(R.id.maas_used_ticket_list_layout).setBackgroundColor(ThemeColors.listBackgroundColor());
        ((ListView) findViewById(R.id.maas_used_ticket_list)).setAdapter(new UsedTicketAdapter(this, TicketFileManager.ticketList));
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item other than this id goes to the base handler; this one closes the activity
        // and reports the event as consumed.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
