/*
 * Turns route distances and course codes into Japanese guide phrases. roundDistance snaps a metre
 * value to a step that grows with distance. The two remaining-distance methods pick a phrase from
 * that rounded value, and getCourseString maps a course code to a direction word.
 * translateRemainingDistanceText then rewrites the Japanese fragments for other languages by plain
 * substring replacement. All methods are static and keep no state.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

/** ガイド文に関するメソッドを集めた静的クラス */
public class WrtGuideText {
    /**
     * 進行方向を表す文字列を返す。
     * @param course 進行方向を表すASCIIコード(WrtLinkInfo.COURSE_*)
     * @return 日本語の方向を表す文字列。該当しなければ空文字列を返す。
     */
    protected static String getCourseString(final int course) {
        final String ret;
        // Only the seven codes below have words. COURSE_BACKWARD, COURSE_GOAL, COURSE_NO_DIR, the
        // two combined left/right codes and any other value fall through to the empty string.
        switch(course) {
            case WrtLinkInfo.COURSE_FRONT:      ret = "前方"; break;
            case WrtLinkInfo.COURSE_LEFT:       ret = "左側"; break;
            case WrtLinkInfo.COURSE_RIGHT:      ret = "右側"; break;
            case WrtLinkInfo.COURSE_LEFT_FRONT: ret = "左前方"; break;
            case WrtLinkInfo.COURSE_LEFT_BACK:  ret = "左後方"; break;
            case WrtLinkInfo.COURSE_RIGHT_FRONT:ret = "右前方"; break;
            case WrtLinkInfo.COURSE_RIGHT_BACK: ret = "右後方"; break;
            default:                            ret = ""; break;
        }
        return ret;
    }

    /**
     * 音声案内用に距離を端数丸めした文字列を返す。
     * @param distance メートル単位の距離
     * @return 「あとXXXmくらい」「もう少し」「この付近」の3種のいずれか
     */
    protected static String getRemainingDistanceForVoice(final int distance) {
        final int ret_dist = roundDistance(distance);
        final String ret_msg;
        // The 30 m cut applies to the rounded value, not the input. For example, 32 rounds to 30
        // and gives もう少し, while 33 rounds to 35 and gives あと35mくらい. Zero or a negative input ends
        // at この付近.
        if (ret_dist > 30)      ret_msg = String.format("あと%dmくらい", ret_dist);
        else if (ret_dist > 0)  ret_msg = "もう少し";
        else                    ret_msg = "この付近";
        return ret_msg;
    }

    /**
     * 距離を表す日本語の文字列を返す。
     * @param distance 距離[m]
     * @param linkCourse リンクの進行方向(WrtLinkInfo.COURSE_*)
     * @return "到着", "この付近", "もう少し", "あとxxm", "xxm先" いずれかの文字列。距離が負なら空文字列
     */
    protected static String getRemainingDistanceText(final int distance, final int linkCourse) {
        // Negative distances are rejected first, so ret_dist is at least 0 below. Values under 20
        // round to the metre, so the goal branch says 到着 only for a distance of exactly 0.
        if (distance < 0) return "";
        final int ret_dist = roundDistance(distance);

        final String ret_msg;
        if (linkCourse == WrtLinkInfo.COURSE_GOAL) {
            if (ret_dist > 30) ret_msg = String.format("あと%dm", ret_dist);
            else if (ret_dist <= 0) ret_msg = "到着";
            else ret_msg = "もう少し";
        } else if (linkCourse == WrtLinkInfo.COURSE_FRONT || linkCourse == WrtLinkInfo.COURSE_NO_DIR) {
            if (ret_dist > 30) ret_msg = String.format("あと%dm", ret_dist);
            else ret_msg = "もう少し";
        } else {
            // Turning links phrase the distance as a point ahead, so 120 becomes 120m先.
            if (ret_dist > 30) ret_msg = String.format("%dm先", ret_dist);
            else ret_msg = "この付近";
        }
        return ret_msg;
    }

    /**
     * 距離を丸める
     * @param distance 距離[m]
     * @return 丸めた距離[m]
     */
    protected static int roundDistance(final int distance) {
        //端数丸め
        final int ret_dist;
        final int round;
        // The step is chosen from the raw distance: 100 from 1000 m, 50 from 500, 20 from 300, 10
        // from 50, 5 from 20, otherwise 1. A step of 1 leaves the value unchanged, negatives
        // included.
        if (distance >= 1000) round = 100;
        else if (distance >= 500)round = 50;
        else if (distance >= 300)round = 20;
        else if (distance >= 50)round = 10;
        else if (distance >= 20)round = 5;
        else round = 1;

        // Adding half a step before integer division rounds half up. For example, 1234 gives
        // (1234+50)/100*100 = 1200 and 1250 gives 1300. 995 uses step 50 and becomes
        // (995+25)/50*50 = 1000.
        ret_dist = ((distance + round / 2) / round) * round;

        return ret_dist;
    }

    /**
     * Accepts any text and replaces each Japanese fragment in turn. For en, あと120m becomes 120m
     * and 120m先 becomes 120m ahead; for kr, あと120m becomes 남은120m. A language code not listed
     * returns the text unchanged.
     */
    protected static String translateRemainingDistanceText(final String langCode, String remainingDistance) {
        switch (langCode) {
            case "cn":
                remainingDistance = remainingDistance.replace("到着", "到达");
                remainingDistance = remainingDistance.replace("もう少し", "再多一点");
                remainingDistance = remainingDistance.replace("この付近", "这周围");
                remainingDistance = remainingDistance.replace("あと", "剩余");
                remainingDistance = remainingDistance.replace("先", "先");
                break;

            case "en":
                remainingDistance = remainingDistance.replace("到着", "Arrived");
                remainingDistance = remainingDistance.replace("もう少し", "A little further");
                remainingDistance = remainingDistance.replace("この付近", "Around here");
                remainingDistance = remainingDistance.replace("あと", "");
                remainingDistance = remainingDistance.replace("先", " ahead");
                break;

            case "kr":
                remainingDistance = remainingDistance.replace("到着", "도착 함");
                remainingDistance = remainingDistance.replace("もう少し", "조금 더");
                remainingDistance = remainingDistance.replace("この付近", "여기 주위에");
                remainingDistance = remainingDistance.replace("あと", "남은");
                remainingDistance = remainingDistance.replace("先", "앞으로");
                break;

            case "tw":
                remainingDistance = remainingDistance.replace("到着", "到達");
                remainingDistance = remainingDistance.replace("もう少し", "再多一點");
                remainingDistance = remainingDistance.replace("この付近", "這周圍");
                remainingDistance = remainingDistance.replace("あと", "剩餘");
                remainingDistance = remainingDistance.replace("先", "先");
                break;
        }
        return remainingDistance;
    }
}
