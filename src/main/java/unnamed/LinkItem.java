/*
 * One entry of a link list. Both three-name constructors set type 3 and a target screen,
 * defaulting to WebViewActivity; the (type, name, url) form leaves title, targetClass, subtitle
 * and description null.
 */
package unnamed;

import jp.co.draralor.nrkj.common.WebViewActivity;

public final class LinkItem {
    public String description;
    public final String name;
    public final byte type;
    public String url;
    public String title;
    public Class targetClass;
    public String subtitle;

    public LinkItem(String name, String title, String subtitle, String description) {
        this.type = 3;
        this.name = name;
        this.title = title;
        this.targetClass = WebViewActivity.class;
        this.subtitle = subtitle;
        this.description = description;
    }

    public LinkItem(int type, String name, String url) {
        // The cast truncates values outside -128..127, so 300 is stored as 44.
        this.type = (byte) type;
        this.name = name;
        this.url = url;
    }

    public LinkItem(String name, String title, Class targetClass) {
        this.type = 3;
        this.name = name;
        this.title = title;
        this.targetClass = targetClass;
        this.subtitle = null;
        this.description = null;
    }
}
