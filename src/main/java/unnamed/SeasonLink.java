package unnamed;

/**
 * One entry of SeasonCatalog: its title, icon path (under the image base URL) and page URL.
 */
public final class SeasonLink {
    public String title = "";
    public String iconPath = "";
    public String url = "";
}
