/*
 * Stores user information as one JSON string in private shared preferences. setUserInfo saves the
 * raw text under the key user_info, and getUserInfo reads it back and parses it into a
 * PP3NUserInfoEntity. Parsing requires status_code and created. The optional userinfo object
 * supplies the poi_geoareatag_id home, work and other arrays and the member_group_id array, and
 * each of these becomes a String array. Any parse failure returns null, including the empty
 * default when nothing was stored.
 */
package jp.co.evvetro.ppsdk.notice.userInfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeUserInfoAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NUserInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ユーザー情報アクセサークラス
 */
public final class SharedPrefsUserInfoAccessor implements PP3NNoticeUserInfoAccessorIF {

    /** Context */
    public final Context context;

    /** 名前 */
    private final static String NAME = "jp.evvetro.ppsdk3.pp3n_user_info";

    /**
     * 新規作成によるオブジェクトの生成.<br>
     *
     * @param context    コンテキスト
     */
    public SharedPrefsUserInfoAccessor (Context context) {
        super();
        Objects.requireNonNull(context);
        this.context = context;
    }

    @Override
    public final boolean setUserInfo(@NonNull String data) {
        Objects.requireNonNull(data);

        // apply() commits to memory at once and writes to disk in the background, so a later
        // getUserInfo in this process sees the new value, but the true returned below does not
        // confirm the disk write.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("user_info", data)
                .apply();

        return true;
    }

    @Override
    @Nullable
    public final PP3NUserInfoEntity getUserInfo() {

        // The default is the empty string, so when nothing was stored the JSON constructor gets
        // empty text, throws, and the method returns null.
        String userInfo = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString("user_info", "");

        if(userInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(userInfo);

                // status_code and created are required: getInt and getLong throw if either is
                // missing or not numeric, which makes the whole read return null. For example,
                // {"status_code":0,"created":1} with no userinfo yields an entity whose four
                // arrays are all null.
                int statusCode = jsonObject.getInt("status_code");
                long created = jsonObject.getLong("created");
                String[] poiWorkTags = null;
                String[] poiHomeTags = null;
                String[] poiOtherTags = null;
                String[] memberGroupIds = null;
                // An absent key leaves its array null, while a present but empty JSON array gives
                // a zero-length array, so callers can tell the two cases apart.
                if (jsonObject.has("userinfo")) {
                    JSONObject userInfoObject = jsonObject.getJSONObject("userinfo");
                    if (userInfoObject.has("poi_geoareatag_id")) {
                        JSONObject poi_geoareatag_id = userInfoObject.getJSONObject("poi_geoareatag_id");
                        if (poi_geoareatag_id.has("home")) {
                            // getJSONArray throws if "home" holds something other than an array,
                            // and that also ends the read with null.
                            JSONArray array = poi_geoareatag_id.getJSONArray("home");
                            poiHomeTags = new String[array.length()];
                            Objects.toString(array);
                            for (int i = 0, size = array.length(); i < size; i++)
                            {
                                // getString turns non-string elements into their text, so a number
                                // 12 in the array is stored as "12".
                                String tagId = array.getString(i);
                                Objects.requireNonNull(tagId);
                                poiHomeTags[i] = tagId;
                            }
                        }
                        if (poi_geoareatag_id.has("work")) {
                            JSONArray array = poi_geoareatag_id.getJSONArray("work");
                            poiWorkTags = new String[array.length()];
                            Objects.toString(array);
                            for (int i = 0, size = array.length(); i < size; i++)
                            {
                                String tagId = array.getString(i);
                                Objects.requireNonNull(tagId);
                                poiWorkTags[i] = tagId;
                            }
                        }
                        if (poi_geoareatag_id.has("other")) {
                            JSONArray array = poi_geoareatag_id.getJSONArray("other");
                            poiOtherTags = new String[array.length()];
                            Objects.toString(array);
                            for (int i = 0, size = array.length(); i < size; i++)
                            {
                                String tagId = array.getString(i);
                                Objects.requireNonNull(tagId);
                                poiOtherTags[i] = tagId;
                            }
                        }
                    }
                    if (userInfoObject.has("member_group_id")) {
                        JSONArray array = userInfoObject.getJSONArray("member_group_id");
                        memberGroupIds = new String[array.length()];
                        Objects.toString(array);
                        for (int i = 0, size = array.length(); i < size; i++)
                        {
                            String memberGroupId = array.getString(i);
                            Objects.requireNonNull(memberGroupId);
                            memberGroupIds[i] = memberGroupId;
                        }
                    }
                }
                // The entity takes work tags before home tags, which is not the order they are
                // parsed in.
                return new PP3NUserInfoEntity(statusCode,
                        created,
                        poiWorkTags,
                        poiHomeTags,
                        poiOtherTags,
                        memberGroupIds);
            } catch (Exception e) {

            }
        }
        // Reached when parsing threw, because the catch above discards the exception.
        return null;
    }
}
