/*
 * One floor of a floor guide: a name, facility keywords, a localizable description and tenant
 * entries, following the JSON shape below.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 * {
 *   "nameLangKey": "F6",
 *   "facilities": [
 *     "restaurant",
 *     "restroom",
 *     "smoking"
 *   ]
 *   # "descriptionLangKey":"",
 *   # "tenants": [
 *   #   {
 *   #     "nameLangKey": "",
 *   #     "category": "american",
 *   #   },
 *   #   ...
 *   # ],
 * }
 */
public interface IFloor {

    /**
     * Returns a plain String, unlike the localizable description.
     */
    String getName();

    List<String> getFacilities();

    LocalizableString getLocalizableDescription();

    /**
     * The wildcard lets implementations return their own ITenant subtype.
     */
    List<? extends ITenant> getTenants();

}
