/*
 * Shows stored guide history. onCreate reads the JSON saved under "OMOTENASHI_JSON". When it holds
 * an "omotenashi" array, that array is bound to a vertical RecyclerView through
 * OmotenashiHistoryAdapter; otherwise the no-history view is shown. resultLauncher recreates the
 * screen on RESULT_OK, which repeats this load from storage.
 */
package jp.co.draralor.nrkj.omotenashiGuide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.StorageUtil;

import omotenashi.OmotenashiHistoryAdapter;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppHelper;

import unnamed.ThemeColors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display omotenashiGuide history list
 */
public class OmotenashiHistoryActivity extends BaseTabActivity {

    /**
     * Only ever set to true; a reload recreates the screen, so it starts false again.
     */
    public boolean hasHistory = false;
    /**
     * When the launched screen returns RESULT_OK, the screen is recreated to reload the list.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // reload
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Any other result code leaves the current list as it is.
                    recreate();
                }
            }
    );

    @Override
    public final void loadData() {

    }

    @Override
    public final void handleResult(Object result) {

    }

    @Override
    public final void initViews() {
        // The layout is given only through contentLayoutId. No setContentView call appears in this
        // class, so the findViewById calls in onCreate need super.onCreate to have put that layout
        // on screen.
        contentLayoutId = R.layout.activity_omotenashi_history;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Toolbar title and color failures are ignored, so the screen still loads its list.
        try {
            toolbar.setTitle(context.getResources().getString(R.string.history));
            setTitle(context.getResources().getString(R.string.history));
            if( getSupportActionBar() != null ){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
        } catch (Exception ignored) {
        }

        // The store is read twice: first as a presence check, then again inside the try, where
        // failures are logged instead of thrown.
        if (StorageUtil.loadJson(context, "OMOTENASHI_JSON") != null) {

            try {
                JSONObject omotenashiJson = StorageUtil.loadJson(context, "OMOTENASHI_JSON");

                if (omotenashiJson != null) {
                    // optJSONArray returns null when the key is missing or holds no array, leaving
                    // hasHistory false. An empty array still counts: {"omotenashi": []} sets
                    // hasHistory, hides the empty view and shows an empty list.
                    JSONArray omotenashiArray = omotenashiJson.optJSONArray("omotenashi");

                    if (omotenashiArray != null) {

                        hasHistory = true;
                        findViewById(R.id.omotenashi_history_no_exist).setVisibility(View.GONE);
                        OmotenashiHistoryAdapter adapter = new OmotenashiHistoryAdapter(0, this, omotenashiArray);
                        RecyclerView recyclerView = findViewById(R.id.omotenashi_history_list);
                        // Vertical, not reversed, so items appear in array order from the top.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    }
                }

            } catch (Exception e) {
                // If the failure comes after hasHistory was set, the no-history view stays hidden.
                AppHelper.logException(e);
            }
        }

        // Covers no stored JSON, a missing array, and failures before the array was found.
        if (!hasHistory) {
            findViewById(R.id.omotenashi_history_no_exist).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.omotenashi_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Home finishes the screen; the info item opens settings, and the call still reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) finish();
        if (item.getItemId() == R.id.omotenashi_info)
            startActivity(new Intent(context, OmotenashiSettingActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        // Same tinting as the guide screen, but with nacolor_10.
        menu.findItem(R.id.omotenashi_info).getIcon().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.nacolor_10), PorterDuff.Mode.SRC_IN));
        return super.onPrepareOptionsMenu(menu);
    }
}
