package jp.co.dalratix.omotenashiguidelib.contents;

import java.io.Serializable;
import java.util.List;

/**
 * スポットの FAQ（グループの一覧）
 */
public interface IFaq extends Serializable {
    List<? extends IFaqData> getFaqData();
}
