/*
 * Shows the summary of a walking route search result and lets the user share it or save it as a
 * favorite. onCreateView reads the total distance and the search date and time from the static
 * Search and WrtDataMgr state to fill the time and distance rows. It also wires the navigation
 * start, previous/next route and share buttons. The share button opens ShareMenuDialog with this
 * fragment as its listener, and onShareActionSelected then dispatches to the mail, calendar, LINE,
 * other-app or favorite handler. Each of the four share handlers runs getRouteShareableStrings on
 * a new thread, which builds the text and a shortened app-launch URL, and passes the result to
 * ShareAppUtils.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils;
import jp.co.draralor.wnavimodule.libs.comm.UrlShortener;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

/**
 * 徒歩モードフラグメント
 */
public class WalkRouteFragment extends Fragment implements ShareMenuDialog.Listener {

    /** クラス名の定数文字列 */
    private static final String TAG = "WalkRouteFragment";

    /**
     * 表示用文字列群（タイトル、本文）を返す
     * @return 表示用文字列群
     */
    private String[] getRouteShareableStrings() {

        // 各種項目文字列の取得
        String appName = getString(R.string.app_name);                                                          // アプリ名
        // The method returns a two-element array. Index 0 is the subject: the app name, route
        // label and time span joined by spaces. Index 1 is the body: the route label and time span
        // with the required time, a dash line, the navigation text, the app name, and finally the
        // shortened launch URL.
        String dashLine = getString(R.string.dash_line);                                                        // ダッシュ線

        // * ルート情報サマリ文字列群の作成 *
        // 出発地到着地文字列の作成
        String startPointStr = WrtDataMgr.getFromPoint().getName();                                             // 出発地名称
        // The names in the route label come from WrtDataMgr, while the coordinates and names in
        // the launch URL below come from Search's points.
        String endPointStr = WrtDataMgr.getToPoint().getName();                                                 // 到着地名称
        String routeLabelStr = getString(R.string.route_summary, startPointStr, endPointStr);

        // 所要時間の計算
        int totalMeter = WrtDataMgr.roundDistance(WrtDataMgr.getTotalDistance());
        // totalMeter is the rounded total distance and totalMinute the walking time derived from
        // it. The same two lines recur in shareCalendar and onCreateView, so the screen, the
        // shared text and the calendar entry show the same times only while these copies stay
        // alike.
        int totalMinute = WrtDataMgr.calcEstimateTime(totalMeter);

        // 出発指定か到着指定で、開始終了時間の表示を変更
        Calendar startCal = (Calendar) Search.getDatetime().clone();
        // Both calendars are clones, so adding minutes leaves the stored search time unchanged.
        // Example: a search time of 10:00 with totalMinute 25 gives 10:00–10:25 for a departure
        // search (type 0), and 9:35–10:00 for any other type.
        Calendar endCal = (Calendar) Search.getDatetime().clone();
        if (Search.getDatetimeType() == 0) {
            // 出発指定（開始操作時間＋所要時間＝到着時間）
            endCal.add(Calendar.MINUTE, totalMinute);
        } else {
            // 到着指定（開始時刻は検索時刻より所要時間分前）
            startCal.add(Calendar.MINUTE, totalMinute * -1);
        }

        // 日付＋時刻
        String subjectDatetimeStr = getString(R.string.datetime_full_summary_same_day, startCal, endCal);

        // メール
        String subjectEmailStr = String.format("%s %s %s", appName, routeLabelStr, subjectDatetimeStr);

        // メール本文
        String emailBodyMainTextStr = String.format("%s\n%s (%s)", routeLabelStr, subjectDatetimeStr,
                TextFactory.createRequiredTime(getActivity(), totalMinute, null));
        emailBodyMainTextStr += "\n";
        // The dash line separates the summary above from the route steps that follow.
        emailBodyMainTextStr += dashLine + "\n";                                                                // 以下[[経路詳細]]部
        emailBodyMainTextStr += WrtLib.getNaviText() + "\n";                                                    // ルート説明
        emailBodyMainTextStr += appName + "\n";

        // 起点
        PointInfo startPoint = Search.getFromPoint();
        PointInfo endPoint = Search.getToPoint();

        // URLスキーム
        String urlTargetString = "app" + "=" + "walknavi";
        // The launch query is built as key=value pairs joined by &: app, apv, cmd, startpos,
        // endpos, startname and endname. Positions use toMillisecondString, and names go through
        // Uri.encode so that spaces, & or = in a name stay inside their value.
        urlTargetString += "&" + "apv" + "=" + "2";
        urlTargetString += "&" + "cmd" + "=" + "walkroute";                                                     // 徒歩ルート検索結果
        urlTargetString += "&" + "startpos" + "=" + startPoint.getLatLon().toMillisecondString();               // 出発地点=経度,緯度
        urlTargetString += "&" + "endpos" + "=";
        urlTargetString += endPoint.getLatLon().toMillisecondString();                                          // 到着地点=経度,緯度
        urlTargetString += "&" + "startname" + "=";
        urlTargetString += Uri.encode(startPoint.getName());                                                    // 出発地点表示名
        urlTargetString += "&" + "endname" + "=";
        urlTargetString += Uri.encode(endPoint.getName());                                                      // 到着地点表示名
        // アプリ起動用の短縮URL
        urlTargetString = UrlShortener.getShortenUrl(Cfg.URL_LAUNCH_APP + urlTargetString);
        // 本文
        String lineBodyMainTextStr = emailBodyMainTextStr;
        // The shortened URL, with any newlines removed, ends the body as one unbroken line. The
        // mail, calendar, LINE and other-app shares all use this same body.
        lineBodyMainTextStr += urlTargetString.replace("\n", "");
        // Callers read index 0 as the subject and index 1 as the body, so this order must hold.
        return new String[] {
                subjectEmailStr
                // bodyText
                , lineBodyMainTextStr };
    }

    /**
     * 検索条件をお気に入りルートに登録する
     * @param viewPagerPage
     */
    private void saveFavoriteRoute(int viewPagerPage) {
        // お気に入りルートの登録
        if (RouteDataMgr.setFavFlag(
                Search.getRouteSearch().getFromPoint(),
                Search.getRouteSearch().getToPoint(), true, viewPagerPage)) {
            // The boolean result of setFavFlag chooses the message. The from/to points come from
            // Search's route search, and the pager page is passed through unchanged.
            AppCmm.showConfirmDialog("お気に入りに登録しました。");
        } else {
            AppCmm.showConfirmDialog("お気に入りに登録できませんでした。");
        }
    }

    /**
     * カレンダーアプリで予定に登録
     */
    private void shareCalendar() {
        // Each call starts a new thread. The start/end computation from getRouteShareableStrings
        // is repeated here to get the event's begin and end.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // テキスト文字列群の作成

                String[] shareStrings = getRouteShareableStrings();
                String subjectStr = shareStrings[0];
                String summaryStr = shareStrings[1];

                // 所要時間の計算
                int totalMeter = WrtDataMgr.roundDistance(WrtDataMgr.getTotalDistance());
                int totalMinute = WrtDataMgr.calcEstimateTime(totalMeter);

                // 出発指定か到着指定で、開始終了時間の表示を変更
                Calendar startCal = (Calendar) Search.getDatetime().clone();
                Calendar endCal = (Calendar) Search.getDatetime().clone();
                if (Search.getDatetimeType() == 0) {
                    // 出発指定（開始操作時間＋所要時間＝到着時間）
                    endCal.add(Calendar.MINUTE, totalMinute);
                } else {
                    // 到着指定（開始時刻は検索時刻より所要時間分前）
                    startCal.add(Calendar.MINUTE, totalMinute * -1);
                }

                // 開始／終了時間
                long beginTime = startCal.getTimeInMillis();
                // Begin and end are epoch milliseconds taken from the adjusted calendars. For
                // example, an arrival search at 10:00 with 25 minutes gives 9:35 to 10:00.
                long endTime = endCal.getTimeInMillis();

                // カレンダーに追加
                int resultCode = ShareAppUtils.shareCalendar(AppCmm.getContext(), subjectStr, summaryStr, beginTime, endTime);
                // A result of -1 means no app handled the request. OK in the dialog opens the
                // calendar app's store page; the null cancel listener does nothing.
                if (resultCode == -1) {
                    // 対応アプリ無しを通知
                    AppCmm.showOkCancelDialog(AppCmm.getString(R.string.msg_calendar_not_available),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShareAppUtils.showAppInMarket(AppCmm.getContext(), "market://details?id=com.google.android.calendar");
                                }
                            }, null);
                }

            }
        }).start();
    }

    /**
     * LINEで送信
     */
    private void shareLine() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] shareStrings = getRouteShareableStrings();
                // Only the body is sent; the subject at index 0 is not used for this share.
                String summaryStr = shareStrings[1];
                // LINEアプリに送信
                int resultCode = ShareAppUtils.shareLine(AppCmm.getContext(), summaryStr);
                // -1 is handled as in shareCalendar, but the store page opened is LINE's.
                if (resultCode == -1) {
                    // 対応アプリ無しを通知
                    AppCmm.showOkCancelDialog(AppCmm.getString(R.string.msg_line_not_available),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShareAppUtils.showAppInMarket(AppCmm.getContext(), "market://details?id=jp.naver.line.android");
                                }
                            }, null);
                }
            }
        }).start();
    }

    /**
     * メール送信
     */
    private void shareMail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] shareStrings = getRouteShareableStrings();
                String subjectStr = shareStrings[0];
                // This handler ignores any result from ShareAppUtils and passes an empty string as
                // the last argument.
                String bodyStr = shareStrings[1];
                // メーラーに送信
                ShareAppUtils.showShareMailAppSelector(AppCmm.getContext(), subjectStr, bodyStr, "");
            }
        }).start();
    }

    /**
     * その他のアプリを選択して送信
     */
    private void shareOther() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] shareStrings = getRouteShareableStrings();
                String subjectStr = shareStrings[0];
                String bodyStr = shareStrings[1];
                // シェアダイアログに送信
                int resultCode = ShareAppUtils.shareSelector(AppCmm.getContext(), subjectStr, bodyStr);
                // Unlike the calendar and LINE cases, -1 here shows a plain confirmation with no
                // store link.
                if (resultCode == -1) {
                    // 対応アプリ無しを通知
                    AppCmm.showConfirmDialog(AppCmm.getString(R.string.sharemap_msg_app_client_not_found), null);
                }
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_walk_route, container, false);

        // サマリ文字列のフォーマットからサマリ文字列の生成
        TextView textViewDatetime = (TextView)rootView.findViewById(R.id.route_search_result_summary_block_datetime);
        // The datetime row gets the time span followed by the bracketed required time. The row
        // with the fare id shows the rounded walking distance, totalMeter.
        TextView textViewFare = (TextView)rootView.findViewById(R.id.route_search_result_summary_block_fare);

        // 所要時間の計算
        int totalMeter = WrtDataMgr.roundDistance(WrtDataMgr.getTotalDistance());
        int totalMinute = WrtDataMgr.calcEstimateTime(totalMeter);

        // 出発指定か到着指定で、開始終了時間の表示を変更
        Calendar startCal = (Calendar) Search.getDatetime().clone();
        Calendar endCal = (Calendar) Search.getDatetime().clone();
        // This is the same departure/arrival split as in getRouteShareableStrings, so the summary
        // matches the shared text.
        if (Search.getDatetimeType() == 0) {
            // 出発指定（開始操作時間＋所要時間＝到着時間）
            endCal.add(Calendar.MINUTE, totalMinute);
        } else {
            // 到着指定（開始時刻は検索時刻より所要時間分前）
            startCal.add(Calendar.MINUTE, totalMinute * -1);
        }
        // 時刻＋所要時間
        String subjectDatetimeStr = getString(R.string.datetime_full_summary_same_day, startCal, endCal);
        subjectDatetimeStr += TextFactory.createRequiredTimeWithBrackets(getActivity(), totalMinute, null);
        textViewDatetime.setText(subjectDatetimeStr);

        // 徒歩距離
        textViewFare.setText(getString(R.string.distance_summary, totalMeter));

        // 下部アクションボタンを表示
        rootView.findViewById(R.id.route_map_bottom_frame).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_map_start_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCmm.postShowView(2);
            }
        });


        // 前/次ルートボタンの設定
        ImageView btnPrevious = rootView.findViewById(R.id.btn_previous_route);
        ImageView btnNext = rootView.findViewById(R.id.btn_next_route);

        // 前へボタンがクリックされた場合
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            // Previous and next move the result pager by -1 and +1 through
            // RouteSearchResultLayout's static method.
            @Override
            public void onClick(View v) {
                // ビューページャー内のページ表示を動かす
                RouteSearchResultLayout.movePagerBy(-1);
            }
        });
        // 次へボタンが押された
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ビューページャー内のページ表示を動かす
                RouteSearchResultLayout.movePagerBy(1);
            }
        });

        ImageView buttonShareMenu = rootView.findViewById(R.id.btn_share);
        buttonShareMenu.setVisibility(View.VISIBLE);
        buttonShareMenu.setClickable(true);
        // Each tap creates a new ShareMenuDialog and registers this fragment with it, so the
        // chosen action comes back through onShareActionSelected.
        buttonShareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMenuDialog shareMenuDialog = new ShareMenuDialog();
                shareMenuDialog.setListener(WalkRouteFragment.this);

                shareMenuDialog.show(getFragmentManager(), "ShareMenuDialog");
            }
        });

        return rootView;
    }

    @Override
    public void onShareActionSelected(int actionId) {
        Log.i(TAG, "Received share action: " + actionId);
        // Ids 1 to 5 map to mail, calendar, LINE, other apps and favorites. Any other id is only
        // logged, because there is no default branch. The favorite case reads the pager's position
        // at the moment the action is chosen.
        switch (actionId) {
            case 1:  shareMail(); break;                                                            // メール送信
            case 2:  shareCalendar(); break;                                                        // カレンダーアプリに登録
            case 3:  shareLine(); break;                                                            // LINEで送信
            case 4:  shareOther(); break;                                                           // その他のアプリを選択
            case 5:  saveFavoriteRoute(RouteSearchResultLayout.getPosition()); break;               // お気に入りルートに登録
        }
    }
}
