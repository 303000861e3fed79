package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.contents.IFaq;

/**
 * スポットの FAQ（FaqData の一覧）
 */
public final class Faq implements IFaq {

    private final List<FaqData> faqData;

    public Faq(List<FaqData> faqData) {
        this.faqData = faqData;
    }

    @Override
    public List<FaqData> getFaqData() {
        return faqData;
    }
}
