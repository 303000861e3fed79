package unnamed;

/**
 * The partner (SOMPO) campaign of the partner edition: the link of its route banner (opened in the
 * app when inApp is set) and the texts of its dialog (button labels, image keyword, and the
 * preference key that records the dialog was shown). Empty texts keep the dialog's own labels.
 */
public final class SompoCampaign {
    public static String url = "";
    public static boolean inApp = false;
    public static String buttonText1 = "";
    public static String buttonText2 = "";
    public static String imageName = "";
    public static String dialogTag = "SOMPO_DIALOG";

    private SompoCampaign() {
    }
}
