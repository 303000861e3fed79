/*
 * Maps a line's type code, and for some types its name, to a drawable label for the route display.
 * The code picks a family first: JR and shinkansen lines get fixed icons, subway lines are matched
 * by exact name, and other private lines by a name fragment. Anything unmatched, including a null
 * name or an unlisted code, falls back to the generic station icon.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import jp.co.draralor.wnavimodule.R;

/**
 * Responsible for generating an icon resource based on what is found in the train information.
 */
class ResourceFactory {

    /**
     * Generates an Icon based on train information.
     *
     * @param lineType    The train type information. Ex. "J", "B".
     * @param presetLabel The train name. Ex. "東急電鉄"
     * @return An icon in an int format. Ex. R.drawable.icon_name
     */
    static int getTrainIcon(String lineType, String presetLabel) {
        // "A" is JR, "B" is private, "C" is subway, "J" is shinkansen
        switch (lineType) {
            // lineType must not be null, because a switch on a null String throws
            // NullPointerException. Codes not listed here skip every case and reach the default
            // icon at the end.
            case "A": // JR
                return R.drawable.label_jr;
            case "C": // SUBWAY
                // A null name cannot be switched on, so the method breaks out to the default icon.
                if (presetLabel == null) {
                    break;
                }

                // Names must match in full, including the operator prefix. Any other subway name
                // gets the generic station icon.
                switch (presetLabel) {
                    case "都営三田線":
                        return R.drawable.label_metro_mita;
                    case "都営新宿線":
                        return R.drawable.label_metro_shinjuku;
                    case "都営浅草線":
                        return R.drawable.label_metro_asakusa;
                    case "都営大江戸線":
                        return R.drawable.label_metro_oedo;
                    case "東京メトロ丸ノ内線":
                        return R.drawable.label_metro_marunouchi;
                    case "東京メトロ銀座線":
                        return R.drawable.label_metro_ginza;
                    case "東京メトロ南北線":
                        return R.drawable.label_metro_namboku;
                    case "東京メトロ千代田線":
                        return R.drawable.label_metro_chiyoda;
                    case "東京メトロ有楽町線":
                        return R.drawable.label_metro_yurakucho;
                    case "東京メトロ半蔵門線":
                        return R.drawable.label_metro_hanzomon;
                    case "東京メトロ副都心線":
                        return R.drawable.label_metro_hukutoshin;
                    case "東京メトロ日比谷線":
                        return R.drawable.label_metro_hibiya;
                    case "東京メトロ東西線":
                        return R.drawable.label_metro_tozai;
                }
                return R.drawable.sgr_style01_sgr_station;
            case "J": // Shinkansen
                return R.drawable.label_shinkansen;
            case "B": // TRAIN
                if (presetLabel == null) {
                    break;
                }
                // Fragments are tried in this order and the first one contained in the name wins,
                // so a name that holds two listed fragments takes the icon of the earlier one.
                if (presetLabel.contains("阪急")) {
                    return R.drawable.label_private_hankyu;
                }
                if (presetLabel.contains("阪神")) {
                    return R.drawable.label_private_hanshin;
                }
                if (presetLabel.contains("京阪")) {
                    return R.drawable.label_private_keihan;
                }
                if (presetLabel.contains("京急")) {
                    return R.drawable.label_private_keikyu;
                }
                if (presetLabel.contains("京王")) {
                    return R.drawable.label_private_keio;
                }
                if (presetLabel.contains("京成")) {
                    return R.drawable.label_private_keisei;
                }
                if (presetLabel.contains("近鉄")) {
                    return R.drawable.label_private_kintetsu;
                }
                if (presetLabel.contains("名鉄")) {
                    return R.drawable.label_private_meitetsu;
                }
                if (presetLabel.contains("南海")) {
                    return R.drawable.label_private_nankai;
                }
                if (presetLabel.contains("小田急")) {
                    return R.drawable.label_private_odakyu;
                }
                if (presetLabel.contains("西武")) {
                    return R.drawable.label_private_seibu;
                }
                if (presetLabel.contains("西鉄")) {
                    return R.drawable.label_private_seitetsu;
                }
                if (presetLabel.contains("相鉄")) {
                    return R.drawable.label_private_sotetsu;
                }
                if (presetLabel.contains("東武")) {
                    return R.drawable.label_private_tobu;
                }
                if (presetLabel.contains("東急")) {
                    return R.drawable.label_private_tokyu;
                }
                // No fragment matched, so control drops to the default icon.
                break;
        }
        return R.drawable.sgr_style01_sgr_station; // Default train icon.
    }
}
