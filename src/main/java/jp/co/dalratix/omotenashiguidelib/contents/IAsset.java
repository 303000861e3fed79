/*
 * An asset whose file reference is held as a localizable string.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

public interface IAsset {

    /**
     * ローカライズ(仮)
     */
    LocalizableString getLocalizableFile();

}
