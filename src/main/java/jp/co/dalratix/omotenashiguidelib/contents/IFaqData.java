/*
 * One FAQ group, matching the JSON shape shown: a localizable group title and its
 * question-and-answer items.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 * {
 *   “groupTitleLangKey”: "www....",
 *   "data": [{
 *     "questionLangKey": "what??",
 *     "answerLangKey": "weather..."
 *     },
 *     ...
 *     ]
 * }
 */
public interface IFaqData {

    LocalizableString getLocalizableGroupTitle();

    /**
     * The wildcard lets implementations return a list of their own IFaqItem subtype.
     */
    List<? extends IFaqItem> getFaqItems();

}
