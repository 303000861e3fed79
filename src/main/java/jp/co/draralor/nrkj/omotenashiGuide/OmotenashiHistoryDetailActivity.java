/*
 * Shows one stored notice from the history as a detail screen. onCreate binds the views and reads
 * the intent extras. onResume then fills the views, either from the emergency values carried in
 * the extras or, for a normal notice, from the entry with a matching uuid in the JSON saved under
 * OMOTENASHI_JSON. Because the filling happens in onResume, the stored JSON is read again each
 * time the screen comes back to the foreground. The close button's listener gets mode 0 for an
 * emergency notice and 1 for a normal one.
 */
package jp.co.draralor.nrkj.omotenashiGuide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.StorageUtil;

import omotenashi.FreeLinkAdapter;
import omotenashi.HistoryCloseListener;
import omotenashi.IconClickListener;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseActivity;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 履歴画面のオモテナシ表示
 */
public class OmotenashiHistoryDetailActivity extends BaseActivity {
    /**
     * Bound once in onCreate and written in onResume, which runs after it.
     */
    public TextView titleView, textView, receivedDateView, addressView;
    public ImageView iconView, emergencyImageView, closeButton;
    public RecyclerView freeLinkList;
    public LinearLayout contentLayout;

    /**
     * These defaults stay in place when the matching extra is absent. An empty uuid makes onResume
     * skip the stored lookup.
     */
    public String uuid = "";
    public boolean emergencyDialog = false;
    public String emergencyTitle = "";
    public String emergencyText = "";
    public String date = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omotenashi_history_detail);
        contentLayout = findViewById(R.id.content_layout);
        closeButton = findViewById(R.id.close);
        titleView = findViewById(R.id.title);
        textView = findViewById(R.id.text);
        addressView = findViewById(R.id.address);
        iconView = findViewById(R.id.icon);
        emergencyImageView = findViewById(R.id.emergency_image);
        freeLinkList = findViewById(R.id.free_link);
        TextView faqTile = findViewById(R.id.faq_title);
        RecyclerView faqView = findViewById(R.id.faq);
        receivedDateView = findViewById(R.id.received_date);

        // With no extras at all, every default stays, so onResume takes the normal branch with an
        // empty uuid and leaves the views as the layout defines them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("uuid")) {
                uuid = extras.getString("uuid");
            }
            // The title, text and date extras are read only when EMERGENCY_DIALOG is present. If
            // that flag is false they are still read, but onResume does not show them.
            if (extras.containsKey("EMERGENCY_DIALOG")) {
                emergencyDialog = extras.getBoolean("EMERGENCY_DIALOG");
                if (extras.containsKey("EMERGENCY_TITLE")) {
                    emergencyTitle = extras.getString("EMERGENCY_TITLE");
                }
                if (extras.containsKey("EMERGENCY_TEXT")) {
                    emergencyText = extras.getString("EMERGENCY_TEXT");
                }
                if (extras.containsKey("DATE")) {
                    date = extras.getString("DATE");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the emergency extras are used here. The address, emergency image and free-link
        // views keep whatever visibility the layout gives them.
        if (emergencyDialog) {
            // 緊急オモテナシの場合
            contentLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.omotenashi_item_emergency));
            titleView.setText(emergencyTitle);
            textView.setText(emergencyText);
            receivedDateView.setText(date);
            receivedDateView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new HistoryCloseListener(this, 0));
        } else {
            // 一般オモテナシの場合
            closeButton.setOnClickListener(new HistoryCloseListener(this, 1));
            // If uuid is empty, or nothing is stored, or the stored object has no "omotenashi"
            // array, every view keeps its layout state and only the close listener is set.
            if (!TextUtils.isEmpty(uuid)) {
                if (StorageUtil.getJsonObject(getApplicationContext(), "OMOTENASHI_JSON") != null) {
                    JSONObject json = StorageUtil.getJsonObject(getApplicationContext(), "OMOTENASHI_JSON");
                    if (json != null) {
                        JSONArray arrayJson = json.optJSONArray("omotenashi");
                        if (arrayJson != null) {
                            // The loop scans every entry and does not stop at the first match. If
                            // several entries share the uuid, the last one's values end up on
                            // screen.
                            for(int i = 0; i < arrayJson.length(); i++){
                                JSONObject object =  arrayJson.optJSONObject(i);
                                if(object != null){
                                    // optString returns an empty string for a missing key, so each
                                    // TextUtils.isEmpty check below treats a missing field and an
                                    // empty one alike.
                                    if (object.has("uuid") && object.optString("uuid").equals(uuid)) {
                                        if (!TextUtils.isEmpty(object.optString("title"))) {
                                            titleView.setText(object.optString("title"));
                                            titleView.setVisibility(View.VISIBLE);
                                        } else {
                                            titleView.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(object.optString("text"))) {
                                            textView.setText(object.optString("text"));
                                            textView.setVisibility(View.VISIBLE);
                                        } else {
                                            textView.setVisibility(View.GONE);
                                        }
                                        // This is applied after text, so a non-empty
                                        // emergency_text replaces it. The text view is hidden
                                        // only when both are empty.
                                        if (!TextUtils.isEmpty(object.optString("emergency_text"))) {
                                            textView.setText(object.optString("emergency_text"));
                                            textView.setVisibility(View.VISIBLE);
                                        } else if (TextUtils.isEmpty(object.optString("text"))) {
                                            textView.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(object.optString("address"))) {
                                            addressView.setText(object.optString("address"));
                                            addressView.setVisibility(View.VISIBLE);
                                        } else {
                                            addressView.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(object.optString("icon"))) {
                                            // The field holds a Base64-encoded image.
                                            // decodeByteArray returns null for bytes it cannot
                                            // decode, and setting a null bitmap clears the view
                                            // while it stays visible.
                                            byte[] decodedString = Base64.decode(object.optString("icon"), Base64.DEFAULT);
                                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                            iconView.setImageBitmap(decodedByte);
                                            // The listener gets the whole matched entry along with
                                            // mode 2, so it can read any of the entry's fields.
                                            iconView.setOnClickListener(new IconClickListener(2, this, object));
                                            iconView.setVisibility(View.VISIBLE);
                                        } else {
                                            iconView.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(object.optString("emergency_image"))) {
                                            byte[] decodedString = Base64.decode(object.optString("emergency_image"), Base64.DEFAULT);
                                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                            emergencyImageView.setImageBitmap(decodedByte);
                                            emergencyImageView.setVisibility(View.VISIBLE);
                                        } else {
                                            emergencyImageView.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(object.optString("received_date"))) {
                                            receivedDateView.setText(object.optString("received_date"));
                                            receivedDateView.setVisibility(View.VISIBLE);
                                        } else {
                                            receivedDateView.setVisibility(View.GONE);
                                        }
                                        // An entry without a "free_link_list" array hides the
                                        // grid. An empty array still shows the grid, with no
                                        // cells.
                                        if (object.optJSONArray("free_link_list") != null) {
                                            // FreeLinkの描画
                                            FreeLinkAdapter freeLinkAdapter = new FreeLinkAdapter(this, getApplicationContext(), object.optJSONArray("free_link_list"));
                                            getApplicationContext();
                                            // Three columns per row: seven links fill three rows
                                            // of 3, 3 and 1.
                                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                                            freeLinkList.setLayoutManager(layoutManager);
                                            freeLinkList.setAdapter(freeLinkAdapter);
                                            freeLinkList.setVisibility(View.VISIBLE);
                                        } else {
                                            freeLinkList.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
