/*
 * Formats route-search results into display strings: route numbers, from/via/to titles, transfer
 * counts, valuation tags, durations, fares, dates, times and station labels. It also checks a
 * requested date and time against the current clock. Most methods read resources through the
 * static context set by init, so init must run first; until then those calls throw
 * NullPointerException. getPathCost sums consecutive segments that share a fare grouping, and
 * costString renders that sum. The node-name helpers strip bracketed parts and any text after the
 * kome mark, so names from different segments can be compared and shown.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.draralor.nrkj.MyPointUtil;
import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.R;

/**
 * 経路表示用独自処理クラス
 *
 */

@SuppressWarnings("CanBeFinal")
public class KeiroDisp {
    // 路線識別用
    public final static String ROSEN_kTYPE_TOHO = "E";
    public final static String ROSEN_kTYPE_CAR = "N";           // 車検索用
    public final static int ROSEN_kNOCOLOR = -1; // カラー設定なし

    /**
     * Single context for all the static helpers; each call to init replaces it.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 経路番号文字列
     *
     * @param currentKeiro 現在の経路番号(0スタート)
     * @param keiro_Num    全経路数
     * @return 画面表示用経路文字列
     */
    public static String getCenterTitle(int currentKeiro, int keiro_Num) {
        // For example, currentKeiro 0 and keiro_Num 3 give the keiro label followed by "1/3",
        // because keiroNoString shows the index 1-based.
        return String.format("%s/%d", keiroNoString(currentKeiro), keiro_Num);
    }

    /**
     * 経路の出発到着の駅名組み立て
     */
    public static String fromToString(String from, String pass, String to) {
        String keiro;
        String tsunagi = mContext.getString(R.string.tsunagi);        // つなぎ言葉設定
        String nokeiro = mContext.getString(R.string.nokeiro);

        // With no via station the result is from, tsunagi, to, nokeiro; with one, pass is placed
        // between two tsunagi.
        if (pass == null || pass.length() == 0) {
            keiro = String.format("%s%s%s%s", from, tsunagi, to, nokeiro);
        } else {
            keiro = String.format("%s%s%s%s%s%s", from, tsunagi, pass, tsunagi, to, nokeiro);
        }
        return keiro;
    }

    /**
     * 乗り換え回数文字列返す
     */
    public static String norikaeString(Keiro keiro) {
        String chokutuu = mContext.getString(R.string.chokutuu);
        // Counting starts at -1 so the first riding segment counts as boarding rather than a
        // transfer: three train segments with no direct-through message give 2. Walking (E)
        // segments, car (N) segments and segments whose norikaeMessage equals the chokutuu text
        // are not counted.
        int noriKaeNum = -1;
        for (int i = 0, limit = keiro.totalPath; i < limit; i++) {
            KeiroInformation current_keiro_info = keiro.untinInformation.get(i);
            if (!KeiroDisp.ROSEN_kTYPE_TOHO.equals(current_keiro_info.rosenType) && !KeiroDisp.ROSEN_kTYPE_CAR.equals(current_keiro_info.rosenType) && !chokutuu.equals(current_keiro_info.norikaeMessage)) {
                noriKaeNum++;
            }
        }
        // A route made only of walking or car segments leaves the count at -1, which is shown as
        // 0.
        if (noriKaeNum < 0) {
            noriKaeNum = 0;
        }
        return String.format("%s%d%s", mContext.getString(R.string.norikae_head), noriKaeNum, mContext.getString(R.string.norikae_tail));
    }

    /**
     * 経路評価表示用文字列取得
     */
    public static String keiroValuation(int vFlag) {
        String rtString = "";
        // 評価フラグ
        int flag[] = new int[]{1, 2, 4, 8, 16, 64, 128};


        String value[] = new String[]{
                mContext.getString(R.string.valuationFlag1),
                mContext.getString(R.string.valuationFlag2),
                mContext.getString(R.string.valuationFlag3),
                mContext.getString(R.string.valuationFlag4),
                mContext.getString(R.string.valuationFlag5),
                mContext.getString(R.string.valuationFlag6),
                mContext.getString(R.string.valuationFlag7),
        };
        for (int i = 0; i < flag.length; i++) {
            if ((flag[i] & vFlag) > 0) {
                rtString += " " + value[i];
            }
        }
        // Each matching label is added with a leading space, so vFlag 5 matches bits 1 and 4 and
        // gives "( label1 label3)" in that form; if no bit matches, the result is "".
        return rtString.length() == 0 ? rtString : "(" + rtString + ")";
    }

    /**
     * 経路番号文字列
     *
     * @param keiro_index 経路番号(0スタート)
     * @return "経路 n"
     */
    public static String keiroNoString(int keiro_index) {
        // The index is 0-based but is shown 1-based: 0 gives the keiro label followed by " 1".
        return String.format("%s %d", mContext.getString(R.string.keiro), keiro_index + 1);
    }

    /**
     * 所要時間文字列
     *
     * @param requiredTime 所要時間
     * @return 所要時間+時間
     */
    public static String requiredTimeString(int requiredTime) {
        String rt;
        // The minutes are split into hours and a remainder. 125 gives 2 and 5, and the minutes are
        // padded to width 2, so the result reads as "2" hour-label " 5" minute-label. Under 60,
        // only the minutes are shown: 45 gives "45" with the minute label.
        int hour = requiredTime / 60;
        int miniute = requiredTime % 60;
        if (hour != 0) {
            rt = String.format("%d%s%2d%s", hour, mContext.getString(R.string.t_hour), miniute, mContext.getString(R.string.t_minute));
        } else {
            rt = String.format("%d%s", miniute, mContext.getString(R.string.t_minute));
        }
        return rt;
    }

    /**
     * その路線（driへのIndex=pathDiv）の運賃を求める
     */
    @SuppressWarnings("SameParameterValue")
    public static int getPathCost(Keiro keiro, int beginPath, int pathDiv) {
        int rt = 0;

        // A segment other than beginPath returns 0 when it has the same untinTuusan as the
        // previous segment (compared by reference), because its fare was already added at the
        // first segment of that group.
        if (beginPath != pathDiv) {
            KeiroInformation before_keiro_info = keiro.untinInformation.get(pathDiv - 1);
            KeiroInformation current_keiro_info = keiro.untinInformation.get(pathDiv);
            if (before_keiro_info.untinTuusan == current_keiro_info.untinTuusan)
                return rt;
        }

        KeiroInformation current_p = keiro.untinInformation.get(pathDiv);
        rt = current_p.untin;
        int total_path = keiro.totalPath;
        // The loop adds the following segments' untin for as long as they keep the same
        // untinTuusan. Example: untin 15, 20, 30 where segments 0 and 1 share a grouping gives 35
        // for pathDiv 0, 0 for pathDiv 1 and 30 for pathDiv 2.
        for (int i = pathDiv; i < total_path - 1; i++) {
            KeiroInformation p1 = keiro.untinInformation.get(i);
            KeiroInformation p2 = keiro.untinInformation.get(i + 1);
            if (p2.untinTuusan != p1.untinTuusan) {
                break;
            }
            rt += p2.untin;
        }
        return rt;
    }

    /**
     * 運賃文字列取得
     *
     * @param cost 金額
     */
    public static String costString(int cost) {
        // The amount is multiplied by 10 before grouping: 123 becomes 1230, shown as "1,230" plus
        // the yen label.
        cost *= 10;
        String str;
        // 表示形式設定
        DecimalFormat df1 = new DecimalFormat("###,###");
        String s = String.valueOf(df1.format(cost));
        str = s + mContext.getString(R.string.yen);
        return str;
    }

    /**
     * 日付文字列
     *
     * @param isDisplayYear 存在すれば年を表示する。
     */
    public static String dateString(int date, boolean isDisplayYear) {
        // date is a yyyyMMdd int; month and day are padded with spaces, not zeros, so month 3 and
        // day 5 give " 3/ 5".
        if (isDisplayYear)
            return String.format("%d/%2d/%2d", date / 10000, (date % 10000) / 100, date % 100);
        else
            return String.format("%2d/%2d", (date % 10000) / 100, date % 100);
    }

    /**
     * 時刻文字列
     *
     * @param flag 有効フラグ(0:有効、1:乗り入れ、-2:通過)
     * @param time 時刻（hhmm）
     */
    public static String timeString(int flag, int time) {
        String str;
        // time is hhmm, so 905 with flag 0 gives "09:05". Flag 1 adds the triangle mark, flag 2
        // wraps the time in parentheses, -2 shows only the pass label, and any other flag gives
        // "".
        switch (flag) {
            case 0:
                str = String.format("%02d:%02d", time / 100, time % 100);
                break;
            case 1:
                str = String.format("%02d:%02d%s", time / 100, time % 100, mContext.getString(R.string.triangle));
                break;
            case 2:
                str = String.format("(%02d:%02d)", time / 100, time % 100);
                break;
            case -2:
                str = String.format("    %s", mContext.getString(R.string.pass));
                break;
            default:
                str = "";
        }
        return str;
    }

    /**
     * 駅間+駅名文字列作成
     *
     * @param arrive  前の路線のArrive-Node
     * @param departs 駅名
     */
    public static String ekiString(String arrive, String departs) {
        //返り値作成用string変数
        String ekiString;

        // 到着駅と出発駅が同名なら出発駅だけ表示
        if (removeKome(arrive).equals(removeKome(departs))) {
            // When the names match after removeKome, departs is returned with its brackets
            // untouched; the adapter removes them afterwards.
            ekiString = departs;
        } else {
            // When the names differ, both have their brackets removed and the arrival name is
            // placed on the line above the departure name.
            ekiString = NrkjUtil.removeKakko(mContext, arrive) + "\n" + NrkjUtil.removeKakko(mContext, departs);
        }

        return ekiString;
    }

    /**
     * 乗り換え時間文字列
     */
    public static String norikaeString(String units, int time) {
        String norikaeString = "";
        // With non-empty units and time above 0, the result is units, the teisha label and the
        // minutes; with time 0 or less, it is units and the unten label. With empty units, it is
        // the transfer label and the minutes. units must be non-null.
        if (units.length() > 0)
            if (time > 0)
                norikaeString = String.format("%s\n%s\n%d%s", units, mContext.getString(R.string.teisha), time, mContext.getString(R.string.t_minute));
            else
                norikaeString = String.format("%s\n%s", units, mContext.getString(R.string.unten));
        else
            norikaeString = String.format("%s\n%d%s", mContext.getString(R.string.norikae_head), time, mContext.getString(R.string.t_minute));
        return norikaeString;
    }

    /**
     * 日時エラー文字列生成
     */
    public static String getDateErrorMessage(int date, int time) {
        String retMessage = null;
        Calendar src = Calendar.getInstance();
        src.clear();
        // Calendar months are 0-based, hence the -1. clear() before set zeroes the seconds and
        // milliseconds, so the request is exact to the minute.
        src.set(date / 10000, ((date % 10000) / 100) - 1, date % 100, time / 100, time % 100);

        Calendar now = Calendar.getInstance();
        // Clearing seconds and milliseconds from now means a request for the current minute
        // compares equal rather than past.
        now.clear(Calendar.SECOND);
        now.clear(Calendar.MILLISECOND);

        int timeDiff = now.compareTo(src);
        // A request on today's date may be up to one hour in the past. With now at 10:30, a
        // request for 9:45 shifts to 10:45 and passes, while 9:00 shifts to 10:00 and gets the
        // past-time message. A request on any earlier day gets the past-date message.
        if (timeDiff > 0) {
            // 現在よりも過去の日付が選択されている
            if (now.get(Calendar.YEAR) == src.get(Calendar.YEAR)
                    && now.get(Calendar.MONTH) == src.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) == src.get(Calendar.DAY_OF_MONTH)) {
                src.add(Calendar.HOUR, 1);
                if (now.compareTo(src) > 0) {
                    retMessage = mContext.getString(R.string.search_result_past_time);
                }
            } else
                retMessage = mContext.getString(R.string.search_result_past_date);
        } else {
            // A request more than one year ahead gets the future message; a null result means the
            // date and time are accepted.
            src.add(Calendar.YEAR, -1);
            if (now.compareTo(src) < 0) {
                retMessage = mContext.getString(R.string.search_result_future);
            }
        }
        return retMessage;
    }

    /**
     * 日時文字列生成
     *
     * @param date 日付(yyyyMMdd)
     * @param time 時刻(HHmm)
     * @param type 時刻指定(0:出発、1:到着)
     */
    public static String getDateLabel(String date, String time, int type) {
        String retDate;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmm");
            Calendar src = Calendar.getInstance();
            src.clear();
            // date and time are joined into yyyyMMddHHmm; if parsing fails, null is returned.
            src.setTime(sdf1.parse(date + time));
            // Hour 4 gives the date with the SearchDate_origin label and no time. 03:59 gives the
            // previous day's date with SearchDate_terminal. Other times give the date and HH:mm
            // with the arrival label when type is 1, otherwise the start label. "(E)" is the
            // day-of-week name in the default locale.
            if (src.get(Calendar.HOUR_OF_DAY) == 4) {
                sdf1.applyPattern("MM/dd(E) ");
                retDate = sdf1.format(src.getTime()) + mContext.getString(R.string.SearchDate_origin);
            } else if (src.get(Calendar.HOUR_OF_DAY) == 3 &&
                    src.get(Calendar.MINUTE) == 59) {
                sdf1.applyPattern("MM/dd(E) ");
                src.add(Calendar.DATE, -1);
                retDate = sdf1.format(src.getTime()) + mContext.getString(R.string.SearchDate_terminal);
            } else {
                sdf1.applyPattern("MM/dd(E) HH:mm");
                if (type == 1) {
                    retDate = sdf1.format(src.getTime()) + mContext.getString(R.string.SearchDate_arrival_short);
                } else {
                    retDate = sdf1.format(src.getTime()) + mContext.getString(R.string.start_message);
                }
            }
        } catch (ParseException e) {
            retDate = null;
        }
        return retDate;
    }

    /**
     * リソース文字列取得
     */
    public static String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * []かっこを取り除く
     */
    public static void stripKakko(Untin untin) {
        // Brackets are removed first, and then MyPointUtil.displayString is applied to each of the
        // six node fields.
        untin.fromNode = NrkjUtil.removeKakko(mContext, untin.fromNode);
        untin.keiyuNode1 = NrkjUtil.removeKakko(mContext, untin.keiyuNode1);
        untin.keiyuNode2 = NrkjUtil.removeKakko(mContext, untin.keiyuNode2);
        untin.keiyuNode3 = NrkjUtil.removeKakko(mContext, untin.keiyuNode3);
        untin.keiyuNode4 = NrkjUtil.removeKakko(mContext, untin.keiyuNode4);
        untin.toNode = NrkjUtil.removeKakko(mContext, untin.toNode);

        untin.fromNode = MyPointUtil.displayString(untin.fromNode);
        untin.keiyuNode1 = MyPointUtil.displayString(untin.keiyuNode1);
        untin.keiyuNode2 = MyPointUtil.displayString(untin.keiyuNode2);
        untin.keiyuNode3 = MyPointUtil.displayString(untin.keiyuNode3);
        untin.keiyuNode4 = MyPointUtil.displayString(untin.keiyuNode4);
        untin.toNode = MyPointUtil.displayString(untin.toNode);
    }

    /**
     * 米印以降を取り除く
     */
    public static String removeKome(String src) {
        String kome = mContext.getString(R.string.kome);
        // The string is cut at the first kome mark, so a name followed by the mark and a note
        // gives just the name; a string with no mark is returned unchanged.
        int kome_end = src.indexOf(kome);
        return kome_end < 0 ? src : src.substring(0, kome_end);
    }

}
