/*
 * A resolved FAQ group for app code: a plain-string group title and its detail entries.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;

/**
 * [Default]
 * Spotコンテンツ:FAQ
 *
 *┃FAQプロパティから参照SDK
 */
public interface SUDFaqData extends Serializable  {
    public String getGroupTitle();
    public List<SUDFaqDetail> getData();
}
