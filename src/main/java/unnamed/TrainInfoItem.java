package unnamed;

/**
 * One line's row of the railway detail screen's train information (TrainInformationRailwayDetailActivity):
 * the line name, the kind of notice, the operation text, and the extra link block (title, anchor
 * text, URL, text) from the row's "ex_info".
 */
public final class TrainInfoItem {
    public final String name;
    public final String kind;
    public final String unkoText;
    public final String exTitle;
    public final String exAtext;
    public final String exUrl;
    public final String exText;

    public TrainInfoItem(String name, String kind, String unkoText, String exTitle, String exAtext, String exUrl, String exText) {
        this.name = name;
        this.kind = kind;
        this.unkoText = unkoText;
        this.exTitle = exTitle;
        this.exAtext = exAtext;
        this.exUrl = exUrl;
        this.exText = exText;
    }
}
