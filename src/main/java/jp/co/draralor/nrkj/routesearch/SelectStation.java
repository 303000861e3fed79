/*
 * Parses a station-candidate reply from a reader into from, via and to candidate lists;
 * setFixedStation then sets each display string when there is exactly one candidate. read expects
 * a fixed line order: a comma-separated header whose fields 1, 2 and 6 hold the from, via and to
 * counts, one skipped line, the from list, the via list, three skipped lines, then the to list. It
 * returns quietly at end of input or on IOException, leaving any later fields unset.
 */
package jp.co.draralor.nrkj.routesearch;

import java.io.BufferedReader;
import java.io.IOException;

import jp.co.draralor.nrkj.NrkjUtil;

public class SelectStation {

    public String fromString;                    // 出発駅(表示用)
    public String passString;                    // 経由駅
    public String toString;                        // 到着駅
    public String[] fromArray;                    // 出発駅確認
    public String[] passArray;                    // 中間駅確認
    public String[] toArray;                    // 到着駅確認
    public int from_Candidacy;                    // 出発駅候補数
    public int pass_Candidacy;                    // 経由駅候補数
    public int to_Candidacy;                    // 到着駅候補数

    public SelectStation() {
    }

    public void read(BufferedReader br) {
        try {
            String[] sp;
            // 出発・経由・到着駅の候補数
            String line = br.readLine();

            if (line == null)
                return;
            sp = line.split(",");
            // The header must have at least seven comma-separated fields, or sp[6] throws
            // ArrayIndexOutOfBoundsException.
            from_Candidacy = NrkjUtil.toInt(sp[1]);
            pass_Candidacy = NrkjUtil.toInt(sp[2]);
            to_Candidacy = NrkjUtil.toInt(sp[6]);
            if (br.readLine() == null) {
                return;
            }
            // 出発駅
            line = br.readLine();
            if (line != null) {
                fromArray = line.split(",");
            } else {
                return;
            }
            // 経由駅
            line = br.readLine();
            if (line != null) {
                passArray = line.split(",");
            } else {
                return;
            }

            if (br.readLine() == null) {
                return;
            }
            if (br.readLine() == null) {
                return;
            }
            if (br.readLine() == null) {
                return;
            }
            // 到着駅
            line = br.readLine();
            if (line != null) {
                toArray = line.split(",");
            } else {
                return;
            }
        } catch (IOException e) {
        }
    }

    /**
     * Only a count of exactly 1 sets the matching display string from the first candidate; any
     * other count leaves that string as it was.
     */
    public void setFixedStation() {
        try{
            if (from_Candidacy == 1)
                fromString = fromArray[0];
            if (to_Candidacy == 1)
                toString = toArray[0];
            if (pass_Candidacy == 1)
                passString = passArray[0];

        }catch(IndexOutOfBoundsException e){
        }
    }
}
