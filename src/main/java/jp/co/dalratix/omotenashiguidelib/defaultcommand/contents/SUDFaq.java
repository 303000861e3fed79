package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;

/**
 * スポットの FAQ（グループの一覧）
 */
public interface SUDFaq extends Serializable {
    List<SUDFaqData> getFaqData();
}
