/*
 * Holds one route link parsed from a comma-separated record, together with its display and voice
 * guide texts, which are set separately after construction. Most codes are stored as the character
 * value of a single letter or digit and compared with the constants below. getCourse derives one
 * direction from the courses string. The guide-text getters use it and linkNo to strip departure
 * and arrival sentences and to replace placeholder tags with plain Japanese or HTML.
 * guideSpokenPhase is advanced by getVoiceGuideText and reset by clearSpoenStatus.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

/** リンク1本ぶんのデータ */
public class WrtLinkInfo {
    //リンク自体の情報
    static public final int PATH_DEF        = -1;
    /**
     * Path kinds are the characters '1' to '9' read from field 1. The _DEF values of -1 mark an
     * unparsed field and cannot come from a character.
     */
    static public final int PATH_NORMAL     = '1';   //通常路線
    static public final int PATH_CROSSWALK  = '2';   //横断歩道
    static public final int PATH_CROSSPATH  = '3';   //地下横断歩道
    static public final int PATH_FOOTBRIDGE = '4';   //歩道橋
    static public final int PATH_RAILROAD   = '5';   //線路
    static public final int PATH_CONTACT    = '6';   //駅改札
    static public final int PATH_BUILDING   = '7';   //建物内
    static public final int PATH_SITE       = '8';   //敷地内
    static public final int PATH_AREA_CONNECTION = '9'; //エリア接続リンク

    //経路立体
    static public final int STRUCTURE_DEF	    = -1;
    /**
     * The '-' character is also used by GRADIENT_ROAD, COURSE_NO_DIR and CROSSROAD_NO, so a value
     * only has meaning together with the field it came from.
     */
    static public final int STRUCTURE_ROAD      = '-';		//路線
    static public final int STRUCTURE_NORMAL    = '0';		//通常
    static public final int STRUCTURE_STAIRS    = '1';		//階段
    static public final int STRUCTURE_ESCALATOR = '2';		//エスカレーター
    static public final int STRUCTURE_ELEVATOR  = '3';		//エレベーター
    static public final int STRUCTURE_SLOPE     = '4';		//スロープ
    static public final int STRUCTURE_MOVING_WALKWAY = '5';	//動く歩道
    static public final int STRUCTURE_DIFFERENCE = '6';		//段差
    static public final int STRUCTURE_EXIT      = '7';		//改札・駅出口

    //坂
    static public final int GRADIENT_DEF        = -1;
    static public final int GRADIENT_ROAD       = '-';	//坂扱いしない道路
    static public final int GRADIENT_NO_SET     = '0';	//坂扱いで調査していない
    static public final int GRADIENT_FLAT       = '2';	//坂は無い
    static public final int GRADIENT_UP         = '1';	//上り
    static public final int GRADIENT_DOWN       = '3';	//下り

    //進行方向を表すアスキーコード
    static public final int COURSE_LEFT_RIGHT   = '1';      //左 or 右に進む
    static public final int COURSE_RIGHT_LEFT   = '2';      //右 or 左に進む
    static public final int COURSE_FRONT        = 'F';      //前方
    static public final int COURSE_LEFT         = 'L';      //左側
    static public final int COURSE_RIGHT        = 'R';      //右側
    static public final int COURSE_BACKWARD     = 'B';      //後方
    static public final int COURSE_LEFT_FRONT   = 'l';      //左前方
    static public final int COURSE_RIGHT_FRONT  = 'r';      //右前方
    static public final int COURSE_LEFT_BACK    = 'u';      //左後方
    static public final int COURSE_RIGHT_BACK   = 'v';      //右後方
    static public final int COURSE_NO_DIR       = '-';      //方向なし
    static public final int COURSE_DEF          = -1;       //未設定
    static public final int COURSE_GOAL         = 'G';      //到着

    //交差点業務フラグ (0x2D(-), 0x31(1), 0x32(2), 0x33(3)のいずれかの値がセットされている)
    static public final int CROSSROAD_DEF       = -1;
    /**
     * These hex values are the character codes of '-', '1', '2' and '3', which matches crossFlag
     * being read as the first character of field 8.
     */
    static public final int CROSSROAD_NO        = 0x2D;
    static public final int CROSSROAD_SIDES     = 0x31;
    static public final int CROSSROAD_TO        = 0x32;
    static public final int CROSSROAD_ONLY      = 0x33;

    static public final int SHAPE_FOLLOW_ROAD = 'C';	//道なりに進む
    /**
     * 'F' and 'B' are shared with COURSE_FRONT and COURSE_BACKWARD but describe pathShape.
     */
    static public final int SHAPE_STRAIGHT    = 'F';	//まっすぐ進む
    static public final int SHAPE_BACK        = 'B';	//Uターン
    static public final int SHAPE_DEF         = -1;
    static public final int SHAPE_TURN        = 'T';   //右左折

    private int linkNo;
    //リンク自体の情報
    private int pathKind;        //経路種別 ASCIIコード
    private int pathStruct;      //経路立体インデックス  ASCIIコード
    private boolean pathRoof;    //屋根リンク有無
    private int pathSlope;      //坂データ     ASCIIコード
    private int pathShape;      //経路形状データ ASCIIコード
    /**
     * getCourse looks only at the first and last characters of this string.
     */
    private String courses;     //進行方向情報
    private int distance;       //距離
    private int crossFlag;      //交差点業務フラグ
    private String crossName;   //交差点名

    private int nodeSize;
    /**
     * Not part of the record: it stays -1 until setNodeIndex is called, and the node index getters
     * add offsets to it.
     */
    private int nodeIndex;      //Node配列のインデックス
    private int symbolSize;
    private int symbolIndex;
    private int baseNodeSize;   //表示リンクを作成する前の元となった短リンクの個数
    private int baseSymbolSize; //〃 作成する前の短リンクが持っていたシンボル数

    private int guideSpokenPhase;//0:出力なし 1:距離過長の案内文を出力済み 2:距離近接の案内文を出力済み
    private String guideText;
    private String voiceGuideText;
    private String voiceGuideTextNearEnd;
    private int joinedLinkCount;//元になった短リンクの本数

    /**
     * Fields 0 to 14 are, in order: link number, path kind, structure, roof flag ("1" means true),
     * slope, shape, course string, distance, cross flag, cross name, node count, symbol count,
     * joined link count, base node count and base symbol count. Fewer fields, an empty code field
     * or a non-numeric count throws. Every default set first is overwritten except nodeIndex,
     * symbolIndex and the guide texts.
     */
    public WrtLinkInfo(String linkData){
        this.linkNo = -1;
        this.pathKind = PATH_DEF;
        this.pathStruct = STRUCTURE_DEF;
        this.pathRoof = false;
        this.pathSlope = GRADIENT_DEF;
        this.pathShape = SHAPE_DEF;
        this.courses = null;
        this.distance = 0;
        this.crossFlag = CROSSROAD_DEF;
        this.crossName = "";
        this.nodeSize = 0;
        this.nodeIndex = -1;
        this.symbolSize = 0;
        this.symbolIndex = -1;
        this.baseNodeSize = 0;
        this.baseSymbolSize = 0;
        this.guideText = null;
        this.voiceGuideText = null;
        this.voiceGuideTextNearEnd = null;

        // The -1 limit keeps trailing empty fields, so they still count toward the fifteen that
        // are read.
        String[] params = linkData.split(",", -1);
        linkNo = Integer.parseInt(params[0]);

        // Only the first character of each code field is kept, as its char value.
        pathKind = params[1].charAt(0);
        pathStruct = params[2].charAt(0);
        pathRoof = params[3].equals("1");
        pathSlope = params[4].charAt(0);
        pathShape = params[5].charAt(0);

        courses = params[6];
        distance = Integer.parseInt(params[7]);
        crossFlag = params[8].charAt(0);
        crossName = params[9].trim();

        nodeSize = Integer.parseInt(params[10]);
        symbolSize = Integer.parseInt(params[11]);
        joinedLinkCount = Integer.parseInt(params[12]);
        baseNodeSize = Integer.parseInt(params[13]);      //表示リンクを作成する前の元となった短リンクの個数
        baseSymbolSize = Integer.parseInt(params[14]);      //表示リンクを作成する前の元となった短リンクが持っているシンボルの数

        guideSpokenPhase = 0;
    }

    /**
     * Unlike the constructor, clear sets the code fields to 0 rather than their _DEF values, sets
     * nodeIndex to 0 and crossName to null, and leaves symbolIndex as it was. getCourse then
     * treats the null courses as COURSE_FRONT.
     */
    public void clear(){
        this.linkNo = -1;
        this.pathKind = 0;
        this.pathStruct = 0;
        this.pathRoof = false;
        this.pathSlope = 0;
        this.pathShape = 0;
        this.courses = null;
        this.distance = 0;
        this.crossFlag = 0;
        this.crossName = null;

        this.nodeIndex = 0;
        this.nodeSize = 0;
        this.symbolSize = 0;
        this.joinedLinkCount = 0;
        this.baseNodeSize = 0;
        this.baseSymbolSize = 0;

        this.guideText = null;
        this.voiceGuideText = null;
        this.voiceGuideTextNearEnd = null;

        this.guideSpokenPhase = 0;
    }

    /** 音声出力状態をリセットする */
    public void clearSpoenStatus() {
        this.guideSpokenPhase = 0;
    }

    /** 到着案内用にガイド文の文字列を返す */
    public String getArrivalGuideText() {
        // Returns empty unless this is a goal link with guide text. String.split drops trailing
        // empty pieces, so a text ending in <br> still yields its last real sentence. A text made
        // only of <br> gives an empty array, which the length check guards.
        String retGuidText = "";
        boolean isGoal = getCourse() == WrtLinkInfo.COURSE_GOAL;
        if (!isGoal || guideText == null) return retGuidText;
        String[] guideMsgElement = guideText.split("<br>");
        if (guideMsgElement.length > 0) {
            //最後のガイド文のHTMLタグを削除して文字列を返す。
            retGuidText = this.replaceDirTags(guideMsgElement[guideMsgElement.length-1], true);
        }
        return retGuidText;
    }

    public int getBaseNodeSize() {return baseNodeSize;}

    /**
     * コース(リンクを進む進行方向)を返す。
     * 進行方向を調べるためフィールドcoursesを参照する。
     * @return コースを表すASCIIコード。
     * <ul>
     * <li>進行方向情報が無い場合はCOURSE_FRONT('F')。
     * <li>先頭が左系・末尾が右系の方向ならCOURSE_LEFT_RIGHT('1')。
     * <li>先頭が右系・末尾が左系の方向ならCOURSE_RIGHT_LEFT('2')。
     * <li>それ以外は末尾の文字。末尾が'-'なら先頭の文字。
     * </ul>
     */
    public int getCourse() {
        // Examples: "lR" has a left-side first character and a right-side last character, so it
        // yields COURSE_LEFT_RIGHT. "F-" ends in '-' and yields 'F'. "LF" yields its last
        // character 'F'. A one-character string yields that character.
        if (this.courses == null || this.courses.length() < 1) return COURSE_FRONT;                //進行方向なしは、直進とする

        int course = this.courses.charAt(0);
        if (this.courses.length() >= 2) {
            int courseFirst = this.courses.charAt(0);
            int courseLast = this.courses.charAt(this.courses.length()-1);

            int courseFirstLeftRight =getCourseLeftRight(courseFirst);
            int courseLastLeftRight =getCourseLeftRight(courseLast);

            //進行方向の文字を前後で見る。
            if (courseFirstLeftRight == COURSE_LEFT && courseLastLeftRight == COURSE_RIGHT)
                course = COURSE_LEFT_RIGHT;
            else if (courseFirstLeftRight == COURSE_RIGHT && courseLastLeftRight == COURSE_LEFT)
                course = COURSE_RIGHT_LEFT;
            else {
                //末尾が'-'なら先頭の方向を使う
                if (courseLast == '-') course = courseFirst;
                else course = courseLast;
            }
        }

        return course;
    }

    /** 進行方向の文字を左系ならCOURSE_LEFT、右系ならCOURSE_RIGHT、それ以外は-1に変換する */
    private int getCourseLeftRight(final int dirMark){
        // Starts from COURSE_LEFT, so the left-side cases need only break. Front, back, goal and
        // '-' marks map to -1, which matches neither side in getCourse.
        int courseLeftRight = COURSE_LEFT;
        switch(dirMark){
            case COURSE_LEFT:
            case COURSE_LEFT_BACK:
            case COURSE_LEFT_FRONT:
                break;

            case COURSE_RIGHT:
            case COURSE_RIGHT_BACK:
            case COURSE_RIGHT_FRONT:
                courseLeftRight = COURSE_RIGHT;
                break;

            default:
                courseLeftRight = -1;
                break;
        }
        return courseLeftRight;
    }

    /** 交差点業務フラグ */
    public int getCrossFlag() {return this.crossFlag;}

    /** 交差点名 */
    public String getCrossName() {return this.crossName;}

    /** リンクの距離[m] */
    public int getDistance() {return distance;}

    /**
     * @return 0:音声出力をしたことがない、1:距離過長で音声出力した、2:距離近接で音声出力した
     */
    public int getGuideSpoken(){return guideSpokenPhase;}

    /**
     * 出発・到着に関するメッセージを除いたガイド文を、タグを置換して返す。
     * @param textOnly 文字列のみで返す場合はtrue、画像部分をHTMLタグ付きで返す場合はfalse
     * @return ガイド文。HTMLタグ付きの場合は末尾に"<br>"が付く。
     */
    public String getGuideText(final boolean textOnly) {
        // guideText must already be set: for middle links it comes back as is, and replaceDirTags
        // calls replace on it. In text-only mode each <br> is deleted, so the sentences run
        // together. In HTML mode they stay separated and one more <br> is appended.
        String msg = this.getGuideTextWithoutDepartureArrivalMsg();
        msg = this.replaceDirTags(msg, textOnly);

        //HTMLタグ付きの場合は末尾に改行タグを付ける
        return textOnly ? msg : msg + "<br>";
    }

    public String getGuideTextWithoutDepartureArrivalMsg(){
        boolean isStartLink = linkNo == 0;
        // A goal link counts as the end only if it is not also the start, so a one-link route
        // loses only its first two sentences.
        boolean isEndLink = !isStartLink && getCourse() == WrtLinkInfo.COURSE_GOAL;
        if(!isStartLink && !isEndLink) return this.guideText;

        // Example: for a<br>b<br>c<br>d, the start link returns c<br>d and the end link returns
        // a<br>b<br>c. Middle links get guideText back unchanged, null included.
        int startIndex = isStartLink ? 2 : 0; //出発に関する案内文２つを削除
        int endIndex = isEndLink ? 1 : 0;     //到着リンクでは最終メッセージは不要
        String ret = "";

        String[] guidTextElement = this.guideText.split("<br>");
        for(int m=startIndex; m<guidTextElement.length-endIndex;m++) {
            // Rejoins the kept pieces with <br>. The empty-string test keeps a separator from
            // being placed before the first piece.
            if(ret.equals("")) ret = guidTextElement[m];
            else ret += "<br>" + guidTextElement[m];
        }

        return ret;
    }
    public int getJoinedLinkCount(){return joinedLinkCount;}


    /**
     * Example: a link starting at node 10 with 4 nodes ends at 13. With nodeSize 0 the result is
     * one below the start.
     */
    public int getLastNodeIndex(){return nodeIndex + nodeSize -1;}
    public int getNodeSize(){return nodeSize;}

    /**
     * 経路種別
     * @return ASCIIコード
     * <ul>
     * <li>1: 通常リンク
     * <li>2: 横断歩道
     * <li>3: 地下横断歩道
     * <li>4: 歩道橋
     * <li>5: 線路
     * <li>6: 駅改札
     * <li>7: 建物内
     * <li>8: 敷地内
     * <li>9: エリア接続リンク
     * </ul>
     */
    public int getPathKind(){return pathKind;}

    /**
     * 形状データ
     * @return ASCIIコード
     * <ul>
     * <li>'C': 道なりに進む
     * <li>'F': まっすぐ進む
     * <li>'B': Uターン
     * <li>'T': 右左折
     * </ul>
     */
    public int getPathShape() {return pathShape;}

    /**
     * 坂データ
     * @return ASCIIコード
     * <ul>
     * <li>0: 調査していない
     * <li>1: 上り
     * <li>2: 平坦
     * <li>3: 下り
     * <li>-: 坂に関係ないリンク（路線リンク)
     * </ul>
     */
    public int getPathSlope(){return pathSlope;}


    /**
     * 経路立体インデックス
     * @return STRUCTURE_NORMAL〜STRUCTURE_EXIT、STRUCTURE_ROADのいずれか(ASCIIコード)
     */
    public int getPathStruct(){return pathStruct;}

    public String getRawVoiceGuideText() {
        // Needs both voice texts set. [DISTANCE] is filled with a fixed sample phrase, and the
        // near-end text follows after ／.
        return this.voiceGuideText.replace("[DISTANCE]", "（あと00mくらい｜もう少し）") +"／"+ this.voiceGuideTextNearEnd;
    }


    public int getStartNodeIndex() {return nodeIndex;}
    /**
     * Example: nodeIndex 10 and baseNodeSize 3 give 12.
     */
    public int getStartNodeIndexOfShortLinks(){return nodeIndex + baseNodeSize -1;}//リンクを短リンクに戻した際のNode文字列の開始NodeIndex


    /**
     * 音声案内文を返す。
     * <ul>
     * <li>第１リンク(且つ音声ガイド出力未済）の場合は案内文の総距離・所要時間のタグを置換して返す。
     * <li>それ以外で距離が30m以上なら、[DISTANCE]を「あとXXmくらい」などの文字列へ変換して返す。
     * <li>距離が30m未満なら近接時の案内文を返す。
     * </ul>
     * @param totalDistance 距離[m]
     * @param totalWalkTime 徒歩での所要時間
     * @return ガイド文
     */
    public String getVoiceGuideText(final int totalDistance, final int totalWalkTime) {
        String ret = "";
        //第1ガイドは[TOTAL_DISTANCE]・[TOTAL_TIME_BY_WALK]をセットする
        if(linkNo == 0 && guideSpokenPhase == 0){
            ret = this.guideText.replace("[TOTAL_DISTANCE]", String.valueOf(totalDistance));
            ret = ret.replace("[TOTAL_TIME_BY_WALK]", String.valueOf(totalWalkTime));
            guideSpokenPhase = 1;
        } else{
            // This cut uses the raw distance, while the phrase below comes from the rounded one.
            // For example, 31 passes here, rounds to 30 and gives もう少し; 33 rounds to 35 and gives
            // あと35mくらい.
            if(totalDistance < 30){
                ret = this.voiceGuideTextNearEnd;
                guideSpokenPhase = 2;
            }else {
                final String distanceText = WrtGuideText.getRemainingDistanceForVoice(totalDistance);//あと400mくらい｜もう少し｜この付近のいずれか
                ret = this.voiceGuideText.replace("[DISTANCE]", distanceText);
                guideSpokenPhase = 1;
            }
        }

        // Text-only replacement turns direction tags into Japanese words and removes <br>, so the
        // first link's multi-sentence guide text comes out as one string.
        return this.replaceDirTags(ret, true);
    }

    public boolean isPathRoof(){return this.pathRoof;}
    public void replaceGuideText(final String oldValue, final String newValue){
        // All three texts must already be set, since replace is called on each; the same
        // substitution is applied to the display, voice and near-end texts.
        this.guideText = this.guideText.replace(oldValue, newValue);
        this.voiceGuideText = this.voiceGuideText.replace(oldValue, newValue);
        this.voiceGuideTextNearEnd = this.voiceGuideTextNearEnd.replace(oldValue, newValue);
    }

    public void setGuideText(final String guideText){
        this.guideText = guideText;
    }
    public void setNodeIndex(final int nodeIndex){this.nodeIndex = nodeIndex;}
    public void setVoiceGuideText(final String guideText) {
        // The first line becomes the distance-bearing voice text and the second the near-end text.
        // Lines beyond two are ignored. With fewer than two lines, both fields keep their earlier
        // values.
        String[] voiceData = guideText.split("\n");
        if (voiceData.length >= 2) {
            this.voiceGuideText = voiceData[0];
            this.voiceGuideTextNearEnd = voiceData[1];
        }
    }

    /////////////////////////////
    /**
     * 画像を表すタグなど文字列を置換する。
     * @param textOnly 文字列のみならtrue、HTMLタグ付の画像を表す場合はfalse
     * @return 文字列
     */
    private String replaceDirTags(final String str, final boolean textOnly) {
        final String ret;
        // Each tag includes its closing bracket, so [COURSE_L] does not match inside [COURSE_LF].
        // Text mode turns course tags into Japanese place phrases, turns [COURSE_END] into があります。
        // and removes markers and <br>.
        if (textOnly) {
            ret = str.replace("[CROSS_S]",      "")
                    .replace("[CROSS_E]",      ""              )
                    .replace("[LANDMARK_S]",   ""              )
                    .replace("[LANDMARK_E]",   ""              )
                    .replace("[COURSE_F]",     "前方に"        )
                    .replace("[COURSE_LF]",    "左前方に"      )
                    .replace("[COURSE_L]",     "左側に"        )
                    .replace("[COURSE_LB]",    "左後方に"      )
                    .replace("[COURSE_RF]",    "右前方に"      )
                    .replace("[COURSE_R]",     "右側に"        )
                    .replace("[COURSE_RB]",    "右後方に"      )
                    .replace("[COURSE_B]",     "後方に"        )
                    .replace("[COURSE_X]",     "途中に"        )
                    .replace("[COURSE_END]",   "があります。"   )
                    .replace("<br>",           ""      );
        } else {
            // HTML mode wraps the cross name in a blue font tag, indents each course icon with
            // four non-breaking spaces, drops [COURSE_END] and keeps <br>.
            ret = str.replace("[CROSS_S]",      "<font color=#0000FF>"        )
                    .replace("[CROSS_E]",      "</font>"                   )
                    .replace("[LANDMARK_S]",   "<img src='txic_mk'>"       )
                    .replace("[LANDMARK_E]",   ""                          )
                    .replace("[COURSE_F]",     "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_f'>"    )
                    .replace("[COURSE_LF]",    "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_lf'>"   )
                    .replace("[COURSE_L]",     "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_l'>"    )
                    .replace("[COURSE_LB]",    "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_lb'>"   )
                    .replace("[COURSE_RF]",    "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_rf'>"   )
                    .replace("[COURSE_R]",     "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_r'>"    )
                    .replace("[COURSE_RB]",    "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_rb'>"   )
                    .replace("[COURSE_B]",     "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_b'>"    )
                    .replace("[COURSE_X]",     "&nbsp;&nbsp;&nbsp;&nbsp;<img src='txic_x'>"    )
                    .replace("[COURSE_END]",   ""      );
        }
        return ret;
    }
}
