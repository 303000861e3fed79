package jp.co.dalratix.omotenashiguidelib.events;

import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

/**
 * 通知しようとしているスポットとコンテンツの組
 */
public class SpotContentPair {

    private final ISpot spot;
    private final Content content;

    public SpotContentPair(ISpot spot, Content content) {
        this.spot = spot;
        this.content = content;
    }

    public ISpot getSpot() {
        return spot;
    }

    public Content getContent() {
        return content;
    }
}
