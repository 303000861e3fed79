/*
 * A tenant on a floor: a localizable name and a plain-string category key.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 *      "tenants": [
 *{
 *   "nameLangKey": "",
 *   "categoryLangKey": "restaurant",
 * }
 */
public interface ITenant {

    LocalizableString getLocalizableName();

    String getCategory();
}
