/*
 * Shows a train delay prediction for one station-to-station section, using the line, stations,
 * train name, date and times passed in the launching Intent. onCreate copies those extras into
 * fields, binds the views and listeners, and sends the prediction request through a TicketTask.
 * The answer comes back as an Integer status in handleResult; onLoadResult then reads the JSON
 * from the AppState cache, picks one of five display modes and hands it to updateDisplayMode,
 * which draws the screen. The static helpers read the same fields, including predictionId and
 * hasPrediction set while loading, to build share, live-compose and feedback requests.
 */
package jp.co.draralor.nrkj.chien;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;


import unnamed.AppState;
import unnamed.SessionState;

import widget.DirectionLineView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import unnamed.MediaUtils;
import unnamed.DeviceUtil;
import unnamed.RouteFormatter;
import unnamed.TicketTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遅延予測
 */
public class ChienYosokuActivity extends BaseTabActivity {

    private TextView predictionTimeTitle;
    private TextView errorMessage;
    private TextView reshaNameView;
    private TextView stationNameView;
    private TextView dateView;
    private TextView updateTimeView;
    private TextView totalDelayTimeView;
    private TextView travelTimeView;
    private TextView fromStationView;
    private TextView toStationView;
    private TextView chienMessageView;
    private TextView delayTimeView;
    private ImageView trainImageView;
    private ImageView arrowImageView;
    private FrameLayout lineColorLayout;
    private FrameLayout chienLayout;
    /**
     * True only after a prediction was shown in mode 0 to 3; shareToTwitter uses it to decide
     * whether to add the delay sentence to the post.
     */
    private boolean hasPrediction;

    String fromStation;
    String toStation;
    String rosenName;
    private String reshaName;
    private int fromDate;
    private int fromTime;
    private int toTime;
    String reshaType;

    /**
     * Cutoff in minutes from metadata.threshold; a value of zero or less turns off the threshold
     * checks in onLoadResult.
     */
    private int threshold;
    /**
     * Holds the t0 entry's predictionId on success, or "E" plus the status code on a status error,
     * so the feedback ID still says what went wrong.
     */
    private String predictionId;
    private String predictionTravelTime;
    private String delayMinutes;
    /**
     * Values from the non-t0 entry, which the mode-3 text and the comparisons in onLoadResult
     * treat as the prediction ten minutes later.
     */
    private String otherTravelTime;
    private String otherDelayMinutes;
    /** Set in initViews: this screen is one of the tabbed screens. */
    boolean showTabs;


    //---------- oncreate ----------

    @Override
    public final void initViews() {
        // Only records the layout resource and the tab flag; nothing is inflated or bound in this
        // method.
        contentLayoutId = R.layout.activity_chien_yosoku;
        showTabs = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The super call must come first, because findViewById below needs the content layout to
        // be set already.
        super.onCreate(savedInstanceState);

        // Bundleからデータを取得
        Bundle bundle = this.getIntent().getExtras();
        // Each extra is read only when its key is present, so a missing key leaves a String field
        // null and an int field 0.
        if (bundle != null) {
            if (bundle.containsKey("FROM_STATION")) {
                this.fromStation = bundle.getString("FROM_STATION");
            }
            if (bundle.containsKey("TO_STATION")) {
                this.toStation = bundle.getString("TO_STATION");
            }
            if (bundle.containsKey("ROSEN_NAME")) {
                this.rosenName = bundle.getString("ROSEN_NAME");
            }
            if (bundle.containsKey("RESHA_NAME")) {
                this.reshaName = bundle.getString("RESHA_NAME");
            }
            if (bundle.containsKey("FROM_DATE")) {
                this.fromDate = bundle.getInt("FROM_DATE");
            }
            if (bundle.containsKey("FROM_TIME")) {
                this.fromTime = bundle.getInt("FROM_TIME");
            }
            if (bundle.containsKey("TO_TIME")) {
                this.toTime = bundle.getInt("TO_TIME");
            }
            if (bundle.containsKey("RESHA_TYPE")) {
                this.reshaType = bundle.getString("RESHA_TYPE");
            }
        }

        // ツールバーの作成と設定
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar)); // Viewからツールバーを取得
        toolbar.setTitle("遅延予測");
        setSupportActionBar(toolbar); // アクションバーとしてセット

        // アクションバーの設定
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 戻るボタンの設置
        }

        // ツールバーの非表示
        if (DeviceUtil.shouldHideToolbar(this.getApplicationContext())) {
            // Any exception from hiding the toolbar is swallowed, so setup carries on with the
            // toolbar still shown.
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
                // 何もしない
            }
        }

        // Step1.ビュー参照をフィールドに保持
        this.predictionTimeTitle = findViewById(R.id.prediction_time_title);
        this.errorMessage = findViewById(R.id.error_message);
        this.reshaNameView = findViewById(R.id.resha_name);
        this.stationNameView = findViewById(R.id.station_name);
        this.dateView = findViewById(R.id.date);
        this.totalDelayTimeView = findViewById(R.id.total_delay_time);
        this.updateTimeView = findViewById(R.id.update_time);
        this.travelTimeView = findViewById(R.id.travel_time);
        this.fromStationView = findViewById(R.id.from_station);
        this.toStationView = findViewById(R.id.to_station);
        this.delayTimeView = findViewById(R.id.delay_time);
        this.trainImageView = findViewById(R.id.chien_train_image);
        this.arrowImageView = findViewById(R.id.chien_arrow_image);
        this.chienMessageView = findViewById(R.id.chien_message);
        this.lineColorLayout = findViewById(R.id.line_color_layout);
        this.chienLayout = findViewById(R.id.chien_layout);

        // Step2.リトライボタンにクリックイベントを登録
        findViewById(R.id.reload_button).setOnClickListener(new ReloadClickListener(this));

        // Step3.Tweetボタンにクリックイベントを登録
        findViewById(R.id.post_twitter_button).setOnClickListener(new TwitterClickListener(this));

        // Step4.実況投稿ボタンにクリックイベントを登録
        findViewById(R.id.compose_live_button).setOnClickListener(new ChienLiveComposeClickListener(this));

        // Step5.遅延フィードバックボタンにクリックイベントを登録
        findViewById(R.id.send_feedback_button).setOnClickListener(new FeedbackClickListener(this));
        // Both buttons send a usefulness rating; the listener classes are separate types that get
        // this activity, not the rating value.
        findViewById(R.id.send_feedback_useful_5_button).setOnClickListener(new UsefulClickListener(this));
        findViewById(R.id.send_feedback_useful_1_button).setOnClickListener(new NotUsefulClickListener(this));

        // Step6.Webから遅延予測情報を取得して、表示を更新する
        requestDelayPrediction(this.rosenName, this.fromStation, this.toStation, this.reshaType);

        // Step7.各ビューにデータを反映
        this.predictionTimeTitle.setText(this.toStation + "までの予測時間");
        // These texts come only from the extras, so they are filled in whatever the request
        // returns.
        this.reshaNameView.setText(this.reshaName);

        // 区間
        String stat = this.fromStation + getString(R.string.tsunagi) + this.toStation;
        this.stationNameView.setText(stat);

        // 乗車日、時間
        StringBuilder builder = new StringBuilder();
        builder.append(RouteFormatter.formatDate(fromDate));
        builder.append("  ");
        // The end of the line is an arrow, then the arrival time, e.g. "<date>  <departure> -
        // <arrival>".
        builder.append(RouteFormatter.formatTime(0, this.fromTime, ""));
        builder.append(" - ");
        builder.append(RouteFormatter.formatTime(0, this.toTime, ""));
        this.dateView.setText(builder.toString());
    }

    /**
     * Builds the request URL from four URL-encoded query parameters in a fixed order (rosen, fr,
     * to, type), then runs a new TicketTask with action code 88. The task is stored in the
     * inherited httpTask field, replacing any earlier one.
     */
    final void requestDelayPrediction(String rosen, String fr, String to, String type) {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append("https://sys-ap.transit-app.example/fj/ftty.cgi?");
        builder.append("rosen=");
        builder.append(MediaUtils.urlEncode(rosen));
        builder.append("&fr=");
        builder.append(MediaUtils.urlEncode(fr));
        builder.append("&to=");
        builder.append(MediaUtils.urlEncode(to));
        builder.append("&type=");
        builder.append(MediaUtils.urlEncode(type));
        String url = builder.toString();
        httpTask = new TicketTask(this);
        httpTask.execute(context, url, 88);
    }

    @Override
    public final void loadData() {
    }

    /** TicketTask's answer to the prediction request (action 88). */
    @Override
    public final void handleResult(Object result) {
        // The cast requires the task to deliver an Integer; any other type throws
        // ClassCastException here.
        onLoadResult((Integer) result);
    }

    public final void onLoadStart() {
        // 何もしない
    }

    /**
     * A result of zero means success; any negative or positive code is an error and returns early
     * after the error text is shown and the layout is hidden through mode -1. Code 5 alone gets
     * the text saying this section has no prediction. For example, -2 stores predictionId "E-2".
     */
    public final void onLoadResult(Integer result) {

        // エラーの表示判定
        if (result < 0) {
            this.errorMessage.setVisibility(View.VISIBLE);
            this.errorMessage.setText("遅延予測の取得に失敗しました。");
            this.updateDisplayMode(-1);
            this.hasPrediction = false;

            // アンケートのためのエラー種別の保持
            String errorType = "E" + result;
            this.predictionId = errorType;

            return;

        } else if (result > 0) {
            this.errorMessage.setVisibility(View.VISIBLE);
            if (result == 5) {
                this.errorMessage.setText("この区間では遅延予測情報はありません。");
            } else {
                this.errorMessage.setText("この区間の遅延予測の取得に失敗しました。");
            }
            this.updateDisplayMode(-1);
            this.hasPrediction = false;

            // アンケートのためのエラー種別の保持
            String errorType = "E" + result;
            this.predictionId = errorType;
            return;
        }

        // エラーの非表示
        this.errorMessage.setVisibility(View.GONE);


        // 取得済みのデータを読み出す
        String jsonData = AppState.getCachedData("chien_travel_time");

        // jsonデータからデータを抜き出す
        JSONObject receive_obj;
        // A JSONException shows the fetch error and ends the load without a prediction. Entries
        // with predictionTimeId "t0" fill the current
        // prediction; every other entry overwrites the "other" fields, so the last one wins.
        try {
            receive_obj = new JSONObject(jsonData);
            JSONObject metaDataObj = receive_obj.getJSONObject("metadata");
            // A missing metadata object, or a threshold that is not a number, falls into the
            // JSONException branch below.
            this.threshold = metaDataObj.getInt("threshold");

            JSONArray data = receive_obj.getJSONArray("data");

            JSONObject obj[] = new JSONObject[data.length()];
            for (int i = 0; i < data.length(); ++i) {
                obj[i] = data.getJSONObject(i);
                JSONObject variableAttbite = obj[i].getJSONObject("variableAttribute");
                if (variableAttbite.getString("predictionTimeId").equals("t0")) {
                    this.predictionId = variableAttbite.getString("predictionId");
                    this.predictionTravelTime = variableAttbite.getString("travelTime");
                    this.delayMinutes = variableAttbite.getString("delayTime");
                } else {
                    this.otherTravelTime = variableAttbite.getString("travelTime");
                    this.otherDelayMinutes = variableAttbite.getString("delayTime");
                }
            }
        } catch (JSONException e) {
            // This path leaves predictionId as it was before this load, unlike the status-error
            // paths above.
            this.errorMessage.setVisibility(View.VISIBLE);
            this.errorMessage.setText("この区間の遅延予測の取得に失敗しました。");
            this.updateDisplayMode(-1);
            this.hasPrediction = false;
            return;
        }

        int otherDelay = StringUtil.toInt(this.otherDelayMinutes);
        int delay = StringUtil.toInt(this.delayMinutes);

        // Example with threshold 60: delays 70 now and 75 later show the "cannot predict" text; 70
        // now and 40 later give mode 3 (the later prediction is shown); 50 now goes on to the
        // normal mode choice.
        if (this.threshold > 0) {
            // 両方の予測がしきい値を超えていたら予測できない旨の表示
            if (this.threshold < delay && this.threshold < otherDelay) {
                this.errorMessage.setVisibility(View.VISIBLE);
                this.errorMessage.setText("この区間では現在遅延予測ができておりません。");
                this.updateDisplayMode(-1);
                // This return does not change hasPrediction.
                return;
            } else if (this.threshold < delay && otherDelay <= this.threshold) {
                // 現在の予測が表示しきい値を超えるが10分後は表示しきい値以下なら
                this.updateDisplayMode(3);
                this.hasPrediction = true;
                return;
            }
        }

        // 表示態様の決定
        int displayMode = 0;
        // Modes 1 and 2 need a gap of more than 10 minutes. For example, 5 now and 20 later (gap
        // 15) gives mode 2; 30 now and 12 later (gap 18) gives mode 1; 10 now and 20 later (gap
        // exactly 10) stays at mode 0.
        if (delay < otherDelay && 10 < otherDelay - delay) {
            // 10分後のほうが遅延時間が長い
            displayMode = 2;
        } else if (delay > otherDelay && 10 < delay - otherDelay) {
            // 10分後のほうが遅延時間が短い
            displayMode = 1;
        }

        this.updateDisplayMode(displayMode);
        this.hasPrediction = true;
    }

    /**
     * Mode -1 hides the prediction block; 0 is the normal view; 1 and 2 add the easing or growing
     * message; 3 first swaps in the later values. The update time is written in every mode,
     * including -1.
     */
    private void updateDisplayMode(int mode) {
        this.chienLayout.setVisibility(View.VISIBLE);

        // 更新時刻
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        this.updateTimeView.setText(String.format(Locale.JAPAN, "[更新時間　%2d:%02d]", hour, minute));

        if (mode == -1) {

            // エラー表示
            this.chienMessageView.setVisibility(View.GONE);
            this.chienLayout.setVisibility(View.GONE);
            this.totalDelayTimeView.setVisibility(View.GONE);
            return;
        }

        if (mode == 3) {

            // 10分後のデータを今のデータとして扱う
            this.delayMinutes = this.otherDelayMinutes;
            this.predictionTravelTime = this.otherTravelTime;
        }

        this.totalDelayTimeView.setVisibility(View.VISIBLE);
        // Five minutes is the cutoff: a delay of 4 shows the near-normal text, and 5 or more shows
        // the "about N minutes" text using the string as received.
        if (5 <= StringUtil.toInt(this.delayMinutes)) {
            // 合計遅延時間
            String totalDelay = String.format(Locale.JAPAN, "この区間で約%s分の遅延予測があります", delayMinutes);
            this.totalDelayTimeView.setText(totalDelay);
        } else {
            // 遅延が5分未満の場合
            String noDelay = "この区間ではほぼ通常の所要時間の見込みです";
            this.totalDelayTimeView.setText(noDelay);
        }

        // 時間
        int travelTime = StringUtil.toInt(this.predictionTravelTime) - StringUtil.toInt(this.delayMinutes);
        String time = "<font color=\"#e53957\">約" + this.predictionTravelTime + "分</font>";
        // Html.fromHtml is needed so the font color and br tags render instead of showing as text.
        this.travelTimeView.setText(Html.fromHtml(String.format(Locale.JAPAN, "%d分<br>↓<br>%s", travelTime, time)));

        // 駅
        this.fromStationView.setText(this.fromStation);
        this.toStationView.setText(this.toStation);

        // 遅延予測
        int trainImageId;
        int arrowImageId;
        String message = "";

        // メッセージの表示判定
        this.chienMessageView.setVisibility(View.GONE);

        String colorCode;
        if (mode == 1) {
            this.chienMessageView.setVisibility(View.VISIBLE);
            trainImageId = R.drawable.chien_train_small;
            arrowImageId = R.drawable.chien_arrow_small;
            colorCode = "#34c382";
            message = "遅延は収まっていくと思われます";
        } else if (mode == 2) {
            this.chienMessageView.setVisibility(View.VISIBLE);
            trainImageId = R.drawable.chien_train_large;
            arrowImageId = R.drawable.chien_arrow_large;
            colorCode = "#f76f49";
            message = "遅延が拡大する可能性があります";
        } else if (mode == 3) {
            this.chienMessageView.setVisibility(View.VISIBLE);
            trainImageId = R.drawable.chien_train_normal;
            arrowImageId = R.drawable.chien_arrow_normal;
            colorCode = "#ffa632";
            message = "10分後には落ち着く見込みと思われます";
        } else {
            trainImageId = R.drawable.chien_train_normal;
            arrowImageId = R.drawable.chien_arrow_normal;
            colorCode = "#ffa632";
        }

        String delayTime = "約" + this.delayMinutes + "分の遅延";
        this.delayTimeView.setText(delayTime);
        // parseColor takes these literal #RRGGBB strings; the same color is used for the delay
        // text and the message.
        this.delayTimeView.setTextColor(Color.parseColor(colorCode));

        this.trainImageView.setImageResource(trainImageId);
        this.arrowImageView.setImageResource(arrowImageId);
        this.chienMessageView.setText(message);
        this.chienMessageView.setTextColor(Color.parseColor(colorCode));

        // 線
        this.lineColorLayout.removeAllViews();
        DirectionLineView line;
        int lineColor = ContextCompat.getColor(this.context, R.color.nacolor_ui_gray);
        float density = this.context.getResources().getDisplayMetrics().density;

        // The anchor points are given in dp and scaled to pixels; at density 2.0 they are (164,
        // 34) and (164, 252).
        Point upTxtPoint = new Point((int) (82 * density), (int) (17 * density));
        Point downTxtPoint = new Point((int) (82 * density), (int) (126 * density));

        // One line is made with both points, then two with a single point each; all three share
        // the gray color.
        line = new DirectionLineView(this.context, 1, upTxtPoint, downTxtPoint, lineColor);
        lineColorLayout.addView(line);

        line = new DirectionLineView(this.context, 4, upTxtPoint, null, lineColor);
        lineColorLayout.addView(line);

        line = new DirectionLineView(this.context, 4, downTxtPoint, null, lineColor);
        lineColorLayout.addView(line);
    }

    /**
     * Builds only a query string starting with "?"; it carries the three encoded station and line
     * values plus SettingActivity.getQueryParams(), which is added as returned with no encoding
     * here. It is passed to LiveWebViewActivity as an extra with page code 1.
     */
    static void openLiveCompose(ChienYosokuActivity activity) {
        String query = "?" +
                String.format("sc1=%s", MediaUtils.urlEncode(activity.fromStation)) +
                String.format("&sc2=%s", MediaUtils.urlEncode(activity.toStation)) +
                String.format("&r=%s", MediaUtils.urlEncode(activity.rosenName)) +
                SettingActivity.getQueryParams();

        Intent intent = new Intent(activity.context, LiveWebViewActivity.class);
        intent.putExtra("JLRequestPage", 1);
        intent.putExtra("LiveComposeUrl", query);
        activity.startActivity(intent);
    }

    /**
     * The delay sentence naming the line is added only when hasPrediction is true; the fixed
     * announcement text and hashtags are always included.
     */
    static void shareToTwitter(ChienYosokuActivity activity) {

        // Tweet 文言の作成
        String content = "";
        if (activity.hasPrediction) {
            content = activity.rosenName + "で遅延が発生しているようです。\n";
        }
        content += "列車遅延予測の実証実験を始めました！\nhttp://tiny.transit-app.example/LCrDFl\n\n#遅延予測\n#実証実験\n#乗換案内\n#トランジット";

        // Twitter アプリをインストールしているかをチェック
        if (SessionState.isPackageInstalled("com.twitter.android")) {

            // Twitter アプリで投稿するためのスキームURLを指定する
            String url = String.format("twitter://post?message=%s", MediaUtils.urlEncode(content));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

        } else {

            // Twitter アプリがインストールされていない場合
            Toast.makeText(activity.context, "Twitter アプリがインストールされていません。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins predictionId, line, from and to stations with commas into one ID, so an error load
     * sends, e.g., "E5,<line>,<from>,<to>". utilType is passed unchanged as the usefulness extra.
     */
    static void openFeedback(ChienYosokuActivity activity, String utilType) {

        String feedbackIdPredictionId = String.format(
                "%s,%s,%s,%s",
                activity.predictionId,
                activity.rosenName,
                activity.fromStation,
                activity.toStation
        );

        Intent intent = new Intent(activity.context, ChienFeedbackWebViewActivity.class);
        intent.putExtra("CHIEN_FEEDBACK_ID_USEFUL", utilType);
        intent.putExtra("CHIEN_FEEDBACK_ID_PREDICTION_ID", feedbackIdPredictionId);
        activity.startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
