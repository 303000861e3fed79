// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): one banner image.
package model;

public class BannerItem {
    private final String url;

    public BannerItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
