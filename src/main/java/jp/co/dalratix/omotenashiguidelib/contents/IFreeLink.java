package jp.co.dalratix.omotenashiguidelib.contents;

/**
 * {
 *   "iconPath": "htts://...",
 *   "titleLangKey": "hoge hoge website",
 *   "text":  “www...”
 * }
 */
public interface IFreeLink {

    IIconInformation getIconInformation();

    /**
     * The URL is a plain string and not localizable, unlike the icon title.
     */
    String getWebUrl();

}
