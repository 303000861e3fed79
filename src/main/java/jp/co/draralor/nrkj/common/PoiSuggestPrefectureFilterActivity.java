/*
 * Lets the user choose a set of prefectures as a filter and stores that choice through
 * AppSettings. onCreate reads a list of prefecture names from the launching intent, shows only the
 * views for those names, then restores the checkbox states from the saved "FilterOn" flag and the
 * comma-joined "FilterPrefecture" string. The save menu action writes the checked names back in a
 * fixed field order, or removes the key when the "all" box is checked. It then sets "FilterOn" to
 * true and finishes with result code 100. The "all" box and the 47 prefecture boxes are kept
 * opposite by isNoPrefectureChecked and updateAllCheckBox, which are public so other classes can
 * use them.
 */
package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import unnamed.FilterCheckListener;
import unnamed.FilterRegionListener;
import unnamed.AppSettings;

/**
 * Screen whose layout and title come from init(), with one public CheckBox field per prefecture
 * plus an "all" box. The fields are only assigned in onCreate, so every method that touches them
 * must run after onCreate has looked them up.
 */
public class PoiSuggestPrefectureFilterActivity extends BaseAppCompatActivity {

    /**
     * Not used by the code here; the save action finishes with result code 100 instead.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * Raw list of prefecture names supplied by the caller under the "prefectures" extra. It only
     * controls which views are visible; checked states come from AppSettings, not from this list.
     */
    public ArrayList selectedPrefectures;

    /**
     * "All prefectures" option. When it is checked at save time, the stored prefecture string is
     * removed rather than written, so reopening the screen shows the "all" state again.
     */
    public CheckBox allCheckBox;
    /**
     * One box per prefecture, looked up in onCreate. The same 47 fields appear, in the same order,
     * in uncheckAllPrefectures, in the restore block, in the save block and in
     * isNoPrefectureChecked. Adding or removing a prefecture means editing all of those lists and
     * the visibility block together.
     */
    public CheckBox hokkaido;
    public CheckBox aomori;
    public CheckBox iwate;
    public CheckBox miyagi;
    public CheckBox akita;
    public CheckBox yamagata;
    public CheckBox fukushima;
    public CheckBox ibaraki;
    public CheckBox tochigi;
    public CheckBox gunma;
    public CheckBox saitama;
    public CheckBox chiba;
    public CheckBox tokyo;
    public CheckBox kanagawa;
    public CheckBox niigata;
    public CheckBox toyama;
    public CheckBox ishikawa;
    public CheckBox fukui;
    public CheckBox yamanashi;
    public CheckBox nagano;
    public CheckBox gifu;
    public CheckBox shizuoka;
    public CheckBox aichi;
    public CheckBox mie;
    public CheckBox shiga;
    public CheckBox kyoto;
    public CheckBox osaka;
    public CheckBox hyogo;
    public CheckBox nara;
    public CheckBox wakayama;
    public CheckBox tottori;
    public CheckBox shimane;
    public CheckBox okayama;
    public CheckBox hiroshima;
    public CheckBox yamaguchi;
    public CheckBox tokushima;
    public CheckBox kagawa;
    public CheckBox ehime;
    public CheckBox kochi;
    public CheckBox fukuoka;
    public CheckBox saga;
    public CheckBox nagasaki;
    public CheckBox kumamoto;
    public CheckBox oita;
    public CheckBox miyazaki;
    public CheckBox kagoshima;
    public CheckBox okinawa;

    /**
     * Clears every prefecture box but leaves allCheckBox alone. Callers set allCheckBox
     * themselves, as onCreate does right before calling this, so the two stay opposite. It needs
     * the fields from onCreate and fails if they are still null.
     */
    public final void uncheckAllPrefectures() {
        hokkaido.setChecked(false);
        aomori.setChecked(false);
        iwate.setChecked(false);
        miyagi.setChecked(false);
        akita.setChecked(false);
        yamagata.setChecked(false);
        fukushima.setChecked(false);
        ibaraki.setChecked(false);
        tochigi.setChecked(false);
        gunma.setChecked(false);
        saitama.setChecked(false);
        chiba.setChecked(false);
        tokyo.setChecked(false);
        kanagawa.setChecked(false);
        niigata.setChecked(false);
        toyama.setChecked(false);
        ishikawa.setChecked(false);
        fukui.setChecked(false);
        yamanashi.setChecked(false);
        nagano.setChecked(false);
        gifu.setChecked(false);
        shizuoka.setChecked(false);
        aichi.setChecked(false);
        mie.setChecked(false);
        shiga.setChecked(false);
        kyoto.setChecked(false);
        osaka.setChecked(false);
        hyogo.setChecked(false);
        nara.setChecked(false);
        wakayama.setChecked(false);
        tottori.setChecked(false);
        shimane.setChecked(false);
        okayama.setChecked(false);
        hiroshima.setChecked(false);
        yamaguchi.setChecked(false);
        tokushima.setChecked(false);
        kagawa.setChecked(false);
        ehime.setChecked(false);
        kochi.setChecked(false);
        fukuoka.setChecked(false);
        saga.setChecked(false);
        nagasaki.setChecked(false);
        kumamoto.setChecked(false);
        oita.setChecked(false);
        miyazaki.setChecked(false);
        kagoshima.setChecked(false);
        okinawa.setChecked(false);
    }

    /**
     * Builds the screen in a fixed order: read the caller's list, look up the views, attach
     * listeners, hide or show views per prefecture, then restore the checked states from settings.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below depend on the content view already being in place once
        // super.onCreate returns. findViewById returns null before a content view is set.
        super.onCreate(savedInstanceState);
        // Starts with an empty list, so when the intent has no extras or no "prefectures" key,
        // contains() is false for every name and every prefecture view below is set to GONE.
        selectedPrefectures = new ArrayList();

        Bundle extras = getIntent().getExtras();

        // Both checks are needed. getExtras() returns null when the intent carries no extras, and
        // the key test keeps the empty default when other extras are present.
        if (extras != null && extras.containsKey("prefectures")) {
            selectedPrefectures = extras.getStringArrayList("prefectures");
        }

        // Each CheckBox must exist in the layout set by init(); a missing id would give null and
        // fail at the setOnClickListener calls that follow.
        allCheckBox = (CheckBox) findViewById(R.id.j0_all);
        hokkaido = (CheckBox) findViewById(R.id.prefecture_hokkaido);
        aomori = (CheckBox) findViewById(R.id.prefecture_aomori);
        iwate = (CheckBox) findViewById(R.id.prefecture_iwate);
        miyagi = (CheckBox) findViewById(R.id.prefecture_miyagi);
        akita = (CheckBox) findViewById(R.id.prefecture_akita);
        yamagata = (CheckBox) findViewById(R.id.prefecture_yamagata);
        fukushima = (CheckBox) findViewById(R.id.prefecture_fukushima);
        ibaraki = (CheckBox) findViewById(R.id.prefecture_ibaraki);
        tochigi = (CheckBox) findViewById(R.id.prefecture_tochigi);
        gunma = (CheckBox) findViewById(R.id.prefecture_gunma);
        saitama = (CheckBox) findViewById(R.id.prefecture_saitama);
        chiba = (CheckBox) findViewById(R.id.prefecture_chiba);
        tokyo = (CheckBox) findViewById(R.id.prefecture_tokyo);
        kanagawa = (CheckBox) findViewById(R.id.prefecture_kanagawa);
        niigata = (CheckBox) findViewById(R.id.prefecture_niigata);
        toyama = (CheckBox) findViewById(R.id.prefecture_toyama);
        ishikawa = (CheckBox) findViewById(R.id.prefecture_ishikawa);
        fukui = (CheckBox) findViewById(R.id.prefecture_fukui);
        yamanashi = (CheckBox) findViewById(R.id.prefecture_yamanashi);
        nagano = (CheckBox) findViewById(R.id.prefecture_nagano);
        gifu = (CheckBox) findViewById(R.id.prefecture_gifu);
        shizuoka = (CheckBox) findViewById(R.id.prefecture_shizuoka);
        aichi = (CheckBox) findViewById(R.id.prefecture_aichi);
        mie = (CheckBox) findViewById(R.id.prefecture_mie);
        shiga = (CheckBox) findViewById(R.id.prefecture_shiga);
        kyoto = (CheckBox) findViewById(R.id.prefecture_kyoto);
        osaka = (CheckBox) findViewById(R.id.prefecture_osaka);
        hyogo = (CheckBox) findViewById(R.id.prefecture_hyogo);
        nara = (CheckBox) findViewById(R.id.prefecture_nara);
        wakayama = (CheckBox) findViewById(R.id.prefecture_wakayama);
        tottori = (CheckBox) findViewById(R.id.prefecture_tottori);
        shimane = (CheckBox) findViewById(R.id.prefecture_shimane);
        okayama = (CheckBox) findViewById(R.id.prefecture_okayama);
        hiroshima = (CheckBox) findViewById(R.id.prefecture_hiroshima);
        yamaguchi = (CheckBox) findViewById(R.id.prefecture_yamaguchi);
        tokushima = (CheckBox) findViewById(R.id.prefecture_tokushima);
        kagawa = (CheckBox) findViewById(R.id.prefecture_kagawa);
        ehime = (CheckBox) findViewById(R.id.prefecture_ehime);
        kochi = (CheckBox) findViewById(R.id.prefecture_kochi);
        fukuoka = (CheckBox) findViewById(R.id.prefecture_fukuoka);
        saga = (CheckBox) findViewById(R.id.prefecture_saga);
        nagasaki = (CheckBox) findViewById(R.id.prefecture_nagasaki);
        kumamoto = (CheckBox) findViewById(R.id.prefecture_kumamoto);
        oita = (CheckBox) findViewById(R.id.prefecture_oita);
        miyazaki = (CheckBox) findViewById(R.id.prefecture_miyazaki);
        kagoshima = (CheckBox) findViewById(R.id.prefecture_kagoshima);
        okinawa = (CheckBox) findViewById(R.id.prefecture_okinawa);

        // Each box gets a listener built with this activity and a byte argument. The two listener
        // classes and the meaning of the byte values are defined elsewhere, so copy an existing
        // pairing exactly when adding a prefecture rather than inferring a pattern from these
        // numbers.
        allCheckBox.setOnClickListener(new FilterCheckListener(this, (byte) 0));
        hokkaido.setOnClickListener(new FilterCheckListener(this, (byte) 2));
        aomori.setOnClickListener(new FilterCheckListener(this, (byte) 14));
        iwate.setOnClickListener(new FilterCheckListener(this, (byte) 26));
        // From here some boxes switch to FilterRegionListener, and the byte values are not unique
        // across the two classes. For example, 11 is passed both here for tochigi and to
        // FilterCheckListener for gunma.
        miyagi.setOnClickListener(new FilterRegionListener(this, (byte) 6));
        akita.setOnClickListener(new FilterRegionListener(this, (byte) 7));
        yamagata.setOnClickListener(new FilterRegionListener(this, (byte) 8));
        fukushima.setOnClickListener(new FilterRegionListener(this, (byte) 9));
        ibaraki.setOnClickListener(new FilterRegionListener(this, (byte) 10));
        tochigi.setOnClickListener(new FilterRegionListener(this, (byte) 11));
        gunma.setOnClickListener(new FilterCheckListener(this, (byte) 11));
        saitama.setOnClickListener(new FilterCheckListener(this, (byte) 22));
        chiba.setOnClickListener(new FilterRegionListener(this, (byte) 3));
        tokyo.setOnClickListener(new FilterRegionListener(this, (byte) 12));
        kanagawa.setOnClickListener(new FilterRegionListener(this, (byte) 13));
        niigata.setOnClickListener(new FilterRegionListener(this, (byte) 14));
        toyama.setOnClickListener(new FilterRegionListener(this, (byte) 15));
        ishikawa.setOnClickListener(new FilterRegionListener(this, (byte) 16));
        fukui.setOnClickListener(new FilterRegionListener(this, (byte) 17));
        yamanashi.setOnClickListener(new FilterCheckListener(this, (byte) 1));
        nagano.setOnClickListener(new FilterCheckListener(this, (byte) 3));
        gifu.setOnClickListener(new FilterCheckListener(this, (byte) 4));
        shizuoka.setOnClickListener(new FilterCheckListener(this, (byte) 5));
        aichi.setOnClickListener(new FilterCheckListener(this, (byte) 6));
        mie.setOnClickListener(new FilterCheckListener(this, (byte) 7));
        shiga.setOnClickListener(new FilterCheckListener(this, (byte) 8));
        kyoto.setOnClickListener(new FilterCheckListener(this, (byte) 9));
        osaka.setOnClickListener(new FilterCheckListener(this, (byte) 10));
        hyogo.setOnClickListener(new FilterCheckListener(this, (byte) 12));
        nara.setOnClickListener(new FilterCheckListener(this, (byte) 13));
        wakayama.setOnClickListener(new FilterCheckListener(this, (byte) 15));
        tottori.setOnClickListener(new FilterCheckListener(this, (byte) 16));
        shimane.setOnClickListener(new FilterCheckListener(this, (byte) 17));
        okayama.setOnClickListener(new FilterCheckListener(this, (byte) 18));
        hiroshima.setOnClickListener(new FilterCheckListener(this, (byte) 19));
        yamaguchi.setOnClickListener(new FilterCheckListener(this, (byte) 20));
        tokushima.setOnClickListener(new FilterCheckListener(this, (byte) 21));
        kagawa.setOnClickListener(new FilterCheckListener(this, (byte) 23));
        ehime.setOnClickListener(new FilterCheckListener(this, (byte) 24));
        kochi.setOnClickListener(new FilterCheckListener(this, (byte) 25));
        fukuoka.setOnClickListener(new FilterCheckListener(this, (byte) 27));
        saga.setOnClickListener(new FilterCheckListener(this, (byte) 28));
        nagasaki.setOnClickListener(new FilterCheckListener(this, (byte) 29));
        // The last five prefectures use FilterRegionListener again, with values 0 to 5 skipping 3.
        kumamoto.setOnClickListener(new FilterRegionListener(this, (byte) 0));
        oita.setOnClickListener(new FilterRegionListener(this, (byte) 1));
        miyazaki.setOnClickListener(new FilterRegionListener(this, (byte) 2));
        kagoshima.setOnClickListener(new FilterRegionListener(this, (byte) 4));
        okinawa.setOnClickListener(new FilterRegionListener(this, (byte) 5));

        // 表示都道府県リストによる各都道府県の表示/非表示設定
        if (!selectedPrefectures.contains("北海道")) {
            // Each prefecture has a view with its own id, hidden with GONE when its name is absent
            // from selectedPrefectures and made VISIBLE otherwise. GONE also removes the view from
            // layout spacing. The match is an exact element comparison through ArrayList.contains,
            // so the caller's strings must equal these names character for character.
            findViewById(R.id.id_090ab4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ab4).setVisibility(View.VISIBLE);
        }
        // The same show-or-hide rule repeats for every prefecture. Each name string here must
        // match the one used in the restore and save blocks, or the view and the stored value fall
        // out of step.
        if (!selectedPrefectures.contains("青森県")) {
            findViewById(R.id.id_090aa2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aa2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("岩手県")) {
            findViewById(R.id.id_090abc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090abc).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("宮城県")) {
            findViewById(R.id.id_090acc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090acc).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("秋田県")) {
            findViewById(R.id.id_090aa0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aa0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("山形県")) {
            findViewById(R.id.id_090af8).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090af8).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("福島県")) {
            findViewById(R.id.id_090aac).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aac).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("茨城県")) {
            findViewById(R.id.id_090ab8).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ab8).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("栃木県")) {
            findViewById(R.id.id_090aec).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aec).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("群馬県")) {
            findViewById(R.id.id_090ab0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ab0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("埼玉県")) {
            findViewById(R.id.id_090ae4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ae4).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("千葉県")) {
            findViewById(R.id.id_090aa4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aa4).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("東京都")) {
            findViewById(R.id.id_090af0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090af0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("神奈川県")) {
            findViewById(R.id.id_090ac2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ac2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("新潟県")) {
            findViewById(R.id.id_090ad6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ad6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("富山県")) {
            findViewById(R.id.id_090af4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090af4).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("石川県")) {
            findViewById(R.id.id_090aba).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aba).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("福井県")) {
            findViewById(R.id.id_090aa8).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aa8).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("山梨県")) {
            findViewById(R.id.id_090afc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090afc).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("長野県")) {
            findViewById(R.id.id_090ad0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ad0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("岐阜県")) {
            findViewById(R.id.id_090aae).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aae).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("静岡県")) {
            findViewById(R.id.id_090aea).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aea).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("愛知県")) {
            findViewById(R.id.id_090a9e).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090a9e).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("三重県")) {
            findViewById(R.id.id_090aca).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aca).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("滋賀県")) {
            findViewById(R.id.id_090ae6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ae6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("京都府")) {
            findViewById(R.id.id_090ac8).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ac8).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("大阪府")) {
            findViewById(R.id.id_090ae0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ae0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("兵庫県")) {
            findViewById(R.id.id_090ab6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ab6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("奈良県")) {
            findViewById(R.id.id_090ad4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ad4).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("和歌山県")) {
            findViewById(R.id.id_090af6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090af6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("鳥取県")) {
            findViewById(R.id.id_090af2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090af2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("島根県")) {
            findViewById(R.id.id_090ae8).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ae8).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("岡山県")) {
            findViewById(R.id.id_090adc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090adc).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("広島県")) {
            findViewById(R.id.id_090ab2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ab2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("山口県")) {
            findViewById(R.id.id_090afa).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090afa).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("徳島県")) {
            findViewById(R.id.id_090aee).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aee).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("香川県")) {
            findViewById(R.id.id_090abe).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090abe).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("愛媛県")) {
            findViewById(R.id.id_090aa6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aa6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("高知県")) {
            findViewById(R.id.id_090ac4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ac4).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("福岡県")) {
            findViewById(R.id.id_090aaa).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090aaa).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("佐賀県")) {
            findViewById(R.id.id_090ae2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ae2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("長崎県")) {
            findViewById(R.id.id_090ad2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ad2).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("熊本県")) {
            findViewById(R.id.id_090ac6).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ac6).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("大分県")) {
            findViewById(R.id.id_090ada).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ada).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("宮崎県")) {
            findViewById(R.id.id_090ace).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ace).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("鹿児島県")) {
            findViewById(R.id.id_090ac0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ac0).setVisibility(View.VISIBLE);
        }
        if (!selectedPrefectures.contains("沖縄県")) {
            findViewById(R.id.id_090ade).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_090ade).setVisibility(View.VISIBLE);
        }

        // With the filter flag off or unset, the screen opens in the "all" state and returns
        // before the saved string is read. A stale "FilterPrefecture" value is therefore ignored
        // until "FilterOn" becomes true.
        if (!AppSettings.getBoolean2("FilterOn", false)) {
            allCheckBox.setChecked(true);
            uncheckAllPrefectures();
            return;
        }

        // Defaults to an empty string when nothing is stored, for example after a save with the
        // "all" box checked removed the key.
        String savedValues = AppSettings.getStringOrDefault("FilterPrefecture", "");

        // Empty means no prefecture restriction, so the screen shows the same "all" state as when
        // the flag is off. For example, saving with "all" checked removes the key and sets
        // FilterOn to true, and the next onCreate arrives here with "" and checks allCheckBox
        // again.
        if (savedValues.isEmpty()) {
            allCheckBox.setChecked(true);
            uncheckAllPrefectures();
            return;
        } else {
            // A non-empty saved string means a real selection, so "all" is cleared before the
            // individual boxes are restored.
            allCheckBox.setChecked(false);
        }

        // Restores each box by a substring test on the whole comma-joined string, not by splitting
        // it. For example, with "北海道,東京都" stored, only hokkaido and tokyo come back checked. Boxes
        // whose views were hidden above are still restored and saved if checked, because
        // visibility and checked state are handled separately.
        hokkaido.setChecked(savedValues.contains("北海道"));
        aomori.setChecked(savedValues.contains("青森県"));
        iwate.setChecked(savedValues.contains("岩手県"));
        miyagi.setChecked(savedValues.contains("宮城県"));
        akita.setChecked(savedValues.contains("秋田県"));
        yamagata.setChecked(savedValues.contains("山形県"));
        fukushima.setChecked(savedValues.contains("福島県"));
        ibaraki.setChecked(savedValues.contains("茨城県"));
        tochigi.setChecked(savedValues.contains("栃木県"));
        gunma.setChecked(savedValues.contains("群馬県"));
        saitama.setChecked(savedValues.contains("埼玉県"));
        chiba.setChecked(savedValues.contains("千葉県"));
        tokyo.setChecked(savedValues.contains("東京都"));
        kanagawa.setChecked(savedValues.contains("神奈川県"));
        niigata.setChecked(savedValues.contains("新潟県"));
        toyama.setChecked(savedValues.contains("富山県"));
        ishikawa.setChecked(savedValues.contains("石川県"));
        fukui.setChecked(savedValues.contains("福井県"));
        yamanashi.setChecked(savedValues.contains("山梨県"));
        nagano.setChecked(savedValues.contains("長野県"));
        gifu.setChecked(savedValues.contains("岐阜県"));
        shizuoka.setChecked(savedValues.contains("静岡県"));
        aichi.setChecked(savedValues.contains("愛知県"));
        mie.setChecked(savedValues.contains("三重県"));
        shiga.setChecked(savedValues.contains("滋賀県"));
        kyoto.setChecked(savedValues.contains("京都府"));
        osaka.setChecked(savedValues.contains("大阪府"));
        hyogo.setChecked(savedValues.contains("兵庫県"));
        nara.setChecked(savedValues.contains("奈良県"));
        wakayama.setChecked(savedValues.contains("和歌山県"));
        tottori.setChecked(savedValues.contains("鳥取県"));
        shimane.setChecked(savedValues.contains("島根県"));
        okayama.setChecked(savedValues.contains("岡山県"));
        hiroshima.setChecked(savedValues.contains("広島県"));
        yamaguchi.setChecked(savedValues.contains("山口県"));
        tokushima.setChecked(savedValues.contains("徳島県"));
        kagawa.setChecked(savedValues.contains("香川県"));
        ehime.setChecked(savedValues.contains("愛媛県"));
        kochi.setChecked(savedValues.contains("高知県"));
        fukuoka.setChecked(savedValues.contains("福岡県"));
        saga.setChecked(savedValues.contains("佐賀県"));
        nagasaki.setChecked(savedValues.contains("長崎県"));
        kumamoto.setChecked(savedValues.contains("熊本県"));
        oita.setChecked(savedValues.contains("大分県"));
        miyazaki.setChecked(savedValues.contains("宮崎県"));
        kagoshima.setChecked(savedValues.contains("鹿児島県"));
        okinawa.setChecked(savedValues.contains("沖縄県"));
    }

    /**
     * Adds the filter_condition menu, whose action_save item is handled in onOptionsItemSelected.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_condition, menu);
        // Returns the superclass result instead of a fixed true.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only action_save does work here. Any other item, and action_save itself once its work is
     * done, is passed to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_save) {

            // The "all" box wins over any individual boxes. If it is checked, the stored list is
            // removed even if some prefectures are also checked.
            if (allCheckBox.isChecked()) {
                AppSettings.removePref("FilterPrefecture");
            } else {

                // Collects names in the fixed field order, not in the order the user clicked. That
                // keeps the stored string stable, for example always "北海道,東京都" and never
                // "東京都,北海道".
                ArrayList checkedPrefectures = new ArrayList();
                if (hokkaido.isChecked()) checkedPrefectures.add("北海道");
                if (aomori.isChecked()) checkedPrefectures.add("青森県");
                if (iwate.isChecked()) checkedPrefectures.add("岩手県");
                if (miyagi.isChecked()) checkedPrefectures.add("宮城県");
                if (akita.isChecked()) checkedPrefectures.add("秋田県");
                if (yamagata.isChecked()) checkedPrefectures.add("山形県");
                if (fukushima.isChecked()) checkedPrefectures.add("福島県");
                if (ibaraki.isChecked()) checkedPrefectures.add("茨城県");
                if (tochigi.isChecked()) checkedPrefectures.add("栃木県");
                if (gunma.isChecked()) checkedPrefectures.add("群馬県");
                if (saitama.isChecked()) checkedPrefectures.add("埼玉県");
                if (chiba.isChecked()) checkedPrefectures.add("千葉県");
                if (tokyo.isChecked()) checkedPrefectures.add("東京都");
                if (kanagawa.isChecked()) checkedPrefectures.add("神奈川県");
                if (niigata.isChecked()) checkedPrefectures.add("新潟県");
                if (toyama.isChecked()) checkedPrefectures.add("富山県");
                if (ishikawa.isChecked()) checkedPrefectures.add("石川県");
                if (fukui.isChecked()) checkedPrefectures.add("福井県");
                if (yamanashi.isChecked()) checkedPrefectures.add("山梨県");
                if (nagano.isChecked()) checkedPrefectures.add("長野県");
                if (gifu.isChecked()) checkedPrefectures.add("岐阜県");
                if (shizuoka.isChecked()) checkedPrefectures.add("静岡県");
                if (aichi.isChecked()) checkedPrefectures.add("愛知県");
                if (mie.isChecked()) checkedPrefectures.add("三重県");
                if (shiga.isChecked()) checkedPrefectures.add("滋賀県");
                if (kyoto.isChecked()) checkedPrefectures.add("京都府");
                if (osaka.isChecked()) checkedPrefectures.add("大阪府");
                if (hyogo.isChecked()) checkedPrefectures.add("兵庫県");
                if (nara.isChecked()) checkedPrefectures.add("奈良県");
                if (wakayama.isChecked()) checkedPrefectures.add("和歌山県");
                if (tottori.isChecked()) checkedPrefectures.add("鳥取県");
                if (shimane.isChecked()) checkedPrefectures.add("島根県");
                if (okayama.isChecked()) checkedPrefectures.add("岡山県");
                if (hiroshima.isChecked()) checkedPrefectures.add("広島県");
                if (yamaguchi.isChecked()) checkedPrefectures.add("山口県");
                if (tokushima.isChecked()) checkedPrefectures.add("徳島県");
                if (kagawa.isChecked()) checkedPrefectures.add("香川県");
                if (ehime.isChecked()) checkedPrefectures.add("愛媛県");
                if (kochi.isChecked()) checkedPrefectures.add("高知県");
                if (fukuoka.isChecked()) checkedPrefectures.add("福岡県");
                if (saga.isChecked()) checkedPrefectures.add("佐賀県");
                if (nagasaki.isChecked()) checkedPrefectures.add("長崎県");
                if (kumamoto.isChecked()) checkedPrefectures.add("熊本県");
                if (oita.isChecked()) checkedPrefectures.add("大分県");
                if (miyazaki.isChecked()) checkedPrefectures.add("宮崎県");
                if (kagoshima.isChecked()) checkedPrefectures.add("鹿児島県");
                if (okinawa.isChecked()) checkedPrefectures.add("沖縄県");

                // Joins the names with commas and no spaces. When "all" is unchecked and no
                // prefecture is checked, the loop does not run and an empty string is saved, which
                // onCreate later reads as the "all" state.
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < checkedPrefectures.size(); ++i) {
                    // The separator goes before every name except the first, so one name gives no
                    // comma and three names give two commas.
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append((String) checkedPrefectures.get(i));
                }

                // This is the value onCreate reads back with substring tests.
                AppSettings.saveString("FilterPrefecture", sb.toString());
            }

            // Set on both branches, so after any save the next onCreate reads the stored string
            // instead of forcing the "all" state.
            AppSettings.saveBoolean("FilterOn", true);
            // Result code 100 with an empty intent. The caller gets no data back and must read the
            // new filter from AppSettings.
            setResult(100, new Intent());
            // finish() only schedules the activity to close, so the superclass call below still
            // runs.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the layout and title that the base class uses. It must set both fields, because
     * onCreate looks up views that exist only in this layout.
     */
    @Override
    protected final void init() {
        this.layoutResId = R.layout.categorysearchprefecturefilterr;
        // Screen title shown for this activity.
        this.title = "絞り込み";
    }

    /**
     * Keeps the "all" box in step with the individual boxes: it is checked exactly when no
     * prefecture is checked. For example, unchecking the last checked prefecture makes
     * isNoPrefectureChecked true and rechecks "all".
     */
    public final void updateAllCheckBox() {
        allCheckBox.setChecked(isNoPrefectureChecked());
    }

    /**
     * True only when none of the 47 prefecture boxes is checked; allCheckBox itself is not part of
     * the test.
     */
    public final boolean isNoPrefectureChecked() {
        // The OR chain stops at the first checked box. For example, with only okinawa checked
        // every earlier term is false, the last is true, and the method returns false. Hidden
        // prefectures still count if they are checked.
        return !(hokkaido.isChecked() || aomori.isChecked() || iwate.isChecked() || miyagi.isChecked()
                || akita.isChecked() || yamagata.isChecked() || fukushima.isChecked() || ibaraki.isChecked()
                || tochigi.isChecked() || gunma.isChecked() || saitama.isChecked() || chiba.isChecked()
                || tokyo.isChecked() || kanagawa.isChecked() || niigata.isChecked() || toyama.isChecked()
                || ishikawa.isChecked() || fukui.isChecked() || yamanashi.isChecked() || nagano.isChecked()
                || gifu.isChecked() || shizuoka.isChecked() || aichi.isChecked() || mie.isChecked()
                || shiga.isChecked() || kyoto.isChecked() || osaka.isChecked() || hyogo.isChecked()
                || nara.isChecked() || wakayama.isChecked() || tottori.isChecked() || shimane.isChecked()
                || okayama.isChecked() || hiroshima.isChecked() || yamaguchi.isChecked() || tokushima.isChecked()
                || kagawa.isChecked() || ehime.isChecked() || kochi.isChecked() || fukuoka.isChecked()
                || saga.isChecked() || nagasaki.isChecked() || kumamoto.isChecked() || oita.isChecked()
                || miyazaki.isChecked() || kagoshima.isChecked() || okinawa.isChecked());

    }
}
