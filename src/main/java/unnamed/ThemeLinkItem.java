package unnamed;

import java.time.LocalDateTime;

/**
 * One theme of the theme list reply, as RecommendParser.parseRecommendItem reads it (the JSON key is
 * given beside each field). The theme screen applies it (ThemeApiBaseTabActivity.applyTheme).
 */
public final class ThemeLinkItem {
    /** "id": the theme's number. */
    public int id;
    /** "name". */
    public String name;
    /** "ryaku": the theme's short name ("miku", "doraemon", ...). */
    public String abbreviation;
    public String dataUrl;
    public String data1Url;
    public String data2Url;
    public String data3Url;
    public String thumbnailImgUrl;
    public String data;
    public String data1;
    public String data2;
    public String data3;
    public String thumbnailImg;
    public String img;
    public String img1;
    public String imgUrl;
    public String img1Url;
    /** "paid_flag" == 1: a members' theme. */
    public boolean paid;
    /** "jrd_content_flag" == 1. */
    public boolean jrdContent;
    /** "voice_flag" == 1. */
    public boolean voice;
    public String startDate;
    public String endDate;
    public String freeStartDate;
    public String freeEndDate;
    public String createDate;
    public String updateDate;
    public String productId;
    public String salesUrl;
    public LocalDateTime salesStartDate;
    public LocalDateTime salesEndDate;
    /** "recommend_id" != 0. */
    public boolean recommended;
    /** A paid theme inside its free period (free end later than now), open to every user. */
    public boolean freeOnly;
    /** "category": the last code read; main/sub names and codes from a "main:sub" / "main_sub" entry. */
    public String categoryCode;
    public String mainCategoryName;
    public String mainCategoryCode;
    public String subCategoryName;
    public String subCategoryCode;
}
