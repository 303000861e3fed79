package jp.co.draralor.nrkj.common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the simple screens. In init() the subclass names its layout and title; onCreate then
 * shows the layout under the action bar, with an up button unless turned off.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /** Layout shown by onCreate; 0 leaves the content to the subclass. */
    public int layoutResId;
    public String title;
    /** The subclass's layout includes the app bar. */
    public boolean layoutEnabled;
    public boolean homeButtonEnabled = true;
    public boolean hideActionBar;
    /** The screen restores its saved state when resumed. */
    public boolean resumeSaved;
    /** Read once to load this class. */
    public static int state;

    /**
     * Sets layoutResId and the other fields before the layout is shown.
     */
    protected void init() {
    }

    /** Also runs before the layout is shown; some subclasses name their layout here. */
    public void loadData() {
    }

    /** Hook some subclasses override; nothing in the app calls it. */
    public void onSessionEnd() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        if (title != null) {
            setTitle(title);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (hideActionBar) {
                actionBar.hide();
            } else {
                actionBar.setDisplayHomeAsUpEnabled(homeButtonEnabled);
            }
        }
    }

    /** The up button closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
