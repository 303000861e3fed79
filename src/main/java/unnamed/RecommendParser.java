/*
 * Builds ThemeLinkItem objects from a server JSON response. parseRecommendList sorts the "item"
 * array by recommend_id, then parses each entry with parseRecommendItem. Entries that fail the
 * checks in parseRecommendItem return null and are dropped. Category names and codes from each
 * kept entry are copied onto it. Date checks use the server time string for display windows and
 * the Asia/Tokyo clock for sales windows.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.StartApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RecommendParser {

    public static ArrayList itemList;
    public static ArrayList categoryList;
    public static ArrayList recommendList;
    public static final ZoneId tokyoZone = ZoneId.of("Asia/Tokyo");
    public static ThemeLinkItem currentItem;

    /**
     * Returns null only when serverTime is empty. If any exception occurs, the catch logs it and
     * returns the items added before the failure, so the list may be partial.
     */
    public static ArrayList parseRecommendList(String serverTime, JSONObject root) {
      if (TextUtils.isEmpty(serverTime)) {
        return null;
      }

      ArrayList<ThemeLinkItem> recommendList = new ArrayList<>();
      try {
        // 推奨リスト
        JSONArray array = root.optJSONArray("item");
        if (array != null) {
          JSONObject[] items = new JSONObject[array.length()];
          for (int i = 0; i < array.length(); i++) {
            items[i] = array.optJSONObject(i);
          }
          // recommend_id順に並べ替え
          JsonFieldComparator comparator = new JsonFieldComparator();
          comparator.fieldName = "recommend_id";
          // Sorting is done on a plain array because JSONArray cannot be sorted in place. The
          // sorted objects are then copied into a new JSONArray.
          Arrays.sort(items, comparator);
          JSONArray copy = new JSONArray();
          for (JSONObject item : items) {
            copy.put(item);
          }
          for (int i = 0; i < copy.length(); i++) {
            JSONObject item = copy.optJSONObject(i);

            ThemeLinkItem recommendItem = parseRecommendItem(serverTime, item);
            if (recommendItem != null) {
              // カテゴリ
              JSONArray category = item.optJSONArray("category");
              if (category != null && category.length() > 0) {
                for (int j = 0; j < category.length(); j++) {
                  JSONObject itemData = category.optJSONObject(j);
                  String code = optStringOrEmpty("code", itemData);
                  String name = optStringOrEmpty("name", itemData);
                  // categoryCode is overwritten for each category entry, so it ends as the code of
                  // the last entry visited.
                  recommendItem.categoryCode = code;

                  if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                    int pos =
                        TextUtils.isEmpty(name) ? -1 : name.indexOf(":");
                    // An entry whose name contains ':' is split at the first ':' and its code at
                    // the first '_'. For example, "Food:Ramen" with code "01_03" gives main
                    // "Food"/"01" and sub "Ramen"/"03". The break then makes that entry final.
                    if (pos != -1) {
                      // 大分類と下位分類 取り出し
                      recommendItem.mainCategoryName = name.substring(0, pos);
                      recommendItem.mainCategoryCode =
                          code.substring(0, code.indexOf("_"));
                      recommendItem.subCategoryName = name.substring(pos + 1);
                      recommendItem.subCategoryCode =
                          code.substring(code.indexOf("_") + 1);
                      break;
                      // 大分類のみ
                    } else {
                      // An entry without ':' sets only the main category and keeps looping, so a
                      // later entry can replace it.
                      recommendItem.mainCategoryName = name;
                      recommendItem.mainCategoryCode = code;
                    }
                  }
                }
              }
              recommendList.add(recommendItem);
            }
          }
        }
      } catch (Exception e) {
        AppHelper.logException(e);
      }
      return recommendList;
    }

    /**
     * Returns null when the item is outside its sales window or display window, has no start_date,
     * or has a date that fails to parse. Otherwise it returns the filled item.
     */
    public static ThemeLinkItem parseRecommendItem(String serverTime, JSONObject item) {
      ThemeLinkItem thli = new ThemeLinkItem();
      thli.id = item.optInt("id");
      thli.name = optStringOrEmpty("name", item);
      thli.abbreviation = optStringOrEmpty("ryaku", item);
      thli.dataUrl = optStringOrEmpty("data_url", item);
      thli.data1Url = optStringOrEmpty("data1_url", item);
      thli.data2Url = optStringOrEmpty("data2_url", item);
      thli.data3Url = optStringOrEmpty("data3_url", item);
      thli.thumbnailImgUrl =
          optStringOrEmpty("thumbnail_img_url", item);
      thli.data = optStringOrEmpty("data", item);
      thli.data1 = optStringOrEmpty("data1", item);
      thli.data2 = optStringOrEmpty("data2", item);
      thli.data3 = optStringOrEmpty("data3", item);
      thli.thumbnailImg = optStringOrEmpty("thumbnail_img", item);
      thli.img = optStringOrEmpty("img", item);
      thli.img1 = optStringOrEmpty("img1", item);
      thli.imgUrl = optStringOrEmpty("img_url", item);
      thli.img1Url = optStringOrEmpty("img1_url", item);
      // Flags count as true only when equal to 1. Any other number, or a missing key, gives false.
      thli.paid = item.optInt("paid_flag") == 1;
      item.optInt("au_flag");
      item.optInt("docomo_flag");
      item.optInt("softbank_flag");
      item.optInt("other_flag");
      thli.jrdContent = item.optInt("jrd_content_flag") == 1;
      thli.voice = item.optInt("voice_flag") == 1;

      thli.startDate = optStringOrEmpty("start_date", item);
      thli.endDate = optStringOrEmpty("end_date", item);
      thli.freeStartDate =
          optStringOrEmpty("free_start_date", item);
      thli.freeEndDate =
          optStringOrEmpty("free_end_date", item);
      thli.createDate = optStringOrEmpty("create_date", item);
      thli.updateDate = optStringOrEmpty("update_date", item);
      thli.productId = optStringOrEmpty("product_id", item);
      thli.salesUrl = optStringOrEmpty("sales_url", item);
      thli.salesStartDate =
          LocalDateTimeParser.parseDateTime(optStringOrEmpty("sales_start_date", item));
      thli.salesEndDate =
          LocalDateTimeParser.parseDateTime(optStringOrEmpty("sales_end_date", item));

      boolean isEmpty = true;
      String str = thli.productId;
      // Walks by code point so that a product id made only of whitespace, or an empty one, counts
      // as empty.
      for (int index = 0, length = str.length(); index < length; ) {
          int codePoint = str.codePointAt(index);
          if (!Character.isWhitespace(codePoint)) {
              isEmpty = false;
              break;
          }
          index += Character.charCount(codePoint);
      }
      if (!isEmpty) {
        // A purchased product skips the sales-window check. An unpurchased one needs a sales start
        // that is not after the current Tokyo time, and either no end or an end that is not before
        // it.
        if (!StartApplication.hasPurchase(thli.productId)) {
          // 販売期間を確認
          LocalDateTime salesStart = thli.salesStartDate;
          LocalDateTime salesEnd = thli.salesEndDate;
          LocalDateTime nowJst = LocalDateTime.now(tokyoZone);
          if (salesStart == null
              || nowJst.isBefore(salesStart)
              || (salesEnd != null && nowJst.isAfter(salesEnd))) {
             return null;
          }
        }
      }

      thli.recommended = item.optInt("recommend_id") != 0;

      // An item without start_date is always rejected.
      if (!TextUtils.isEmpty(thli.startDate)) {
        try {
          // 現在時刻を分単位に丸める
          DateFormat dfSt =
              new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
          dfSt.setLenient(false);
          Date cal = dfSt.parse(serverTime);
          DateFormat df =
              new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
          df.setLenient(false);
          // Formatting and reparsing with a minute pattern drops the seconds, so 12:30:45 compares
          // as 12:30. A serverTime that does not match yyyyMMddHHmmss throws and rejects the item.
          cal = df.parse(df.format(cal));

          if (!TextUtils.isEmpty(thli.startDate)) {
            Date st = df.parse(thli.startDate);
            // Both bounds are inclusive at minute precision. A start equal to now passes because
            // after() is false.
            if (st == null || st.after(cal)) return null;
            if (!TextUtils.isEmpty(thli.endDate)) {
              Date et = df.parse(thli.endDate);
              if (et == null || et.before(cal)) return null;
            }
          }

          // The free window is checked only for paid items when checkValidStatus is false. An
          // empty free start skips it and leaves freeOnly false.
          if (!TransitUtils.checkValidStatus() && thli.paid) {
            if (!TextUtils.isEmpty(thli.freeStartDate)) {
              Date st = df.parse(thli.freeStartDate);
              if (st == null || st.after(cal)) return null;
              if (!TextUtils.isEmpty(thli.freeEndDate)) {
                Date et = df.parse(thli.freeEndDate);
                // freeOnly is set only when the free end is strictly after now. An end equal to
                // now leaves the flag false.
                if (et != null && et.after(cal)) thli.freeOnly = true;
              }
            }
          }

        } catch (Exception e) {
          AppHelper.logException(e);
          return null;
        }
      } else {
        return null;
      }

      return thli;
    }

    public static String optStringOrEmpty(String name, JSONObject item) {
      // isNull covers both a missing key and JSON null. Without it, optString would return the
      // text "null" for a JSON null.
      return item.isNull(name) ? "" : item.optString(name);
    }
}
