package jp.co.draralor.nrkj.theme;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.MetadataHelper;

/**
 * Theme ids of each collabo character's grid on the theme screens, in rows: the remote-config
 * JSON "collabo_character_ids" gives an array of id arrays under each character's key ("mix",
 * "cn", ..., and "items" for the new and coming items). A character without a key has no themes.
 */
public final class CollaboCharacterIds {
    public static ArrayList<ArrayList<Integer>> mix = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> cn = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> mm = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> gdtm = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> kitty = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> pom = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> kero = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> tabo = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> pcc = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> sam = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> kikirara = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> xo = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> cogi = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> kirimi = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> hapidanbui = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> takagi2 = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> gvsk = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> monst = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> sbr = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> ppgirls = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> advtime = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> rascal = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> shingeki = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> miku = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> gundam = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> doraemon = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> items = new ArrayList<>();

    /** Reads the id lists again from remote config. */
    public static void load() {
        JSONObject json = MetadataHelper.getRemoteJsonObject("collabo_character_ids");
        mix = read(json, "mix");
        cn = read(json, "cn");
        mm = read(json, "mm");
        gdtm = read(json, "gdtm");
        kitty = read(json, "kitty");
        pom = read(json, "pom");
        kero = read(json, "kero");
        tabo = read(json, "tabo");
        pcc = read(json, "pcc");
        sam = read(json, "sam");
        kikirara = read(json, "kikirara");
        xo = read(json, "xo");
        cogi = read(json, "cogi");
        kirimi = read(json, "kirimi");
        hapidanbui = read(json, "hapidanbui");
        takagi2 = read(json, "takagi2");
        gvsk = read(json, "gvsk");
        monst = read(json, "monst");
        sbr = read(json, "sbr");
        ppgirls = read(json, "ppgirls");
        advtime = read(json, "advtime");
        rascal = read(json, "rascal");
        shingeki = read(json, "shingeki");
        miku = read(json, "miku");
        gundam = read(json, "gundam");
        doraemon = read(json, "doraemon");
        items = read(json, "items");
    }

    private static ArrayList<ArrayList<Integer>> read(JSONObject json, String key) {
        ArrayList<ArrayList<Integer>> rows = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONArray ids = array.optJSONArray(i);
            ArrayList<Integer> row = new ArrayList<>();
            for (int j = 0; ids != null && j < ids.length(); j++) {
                row.add(ids.optInt(j));
            }
            rows.add(row);
        }
        return rows;
    }
}
