/*
 * Caption content holding its caption texts as a list of localizable strings, plus an exit flag.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

public interface ICaptionContent extends IContent {

    /**
     * ローカライズ(仮)
     */
    List<LocalizableString> getLocalizableTextList();

    boolean isExit();

}
