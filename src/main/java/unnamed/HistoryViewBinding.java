package unnamed;

/**
 * View references of a settings screen, filled by the screen once every required view was found
 * and read back with a cast to the view's own type. PersonalSettingActivity keeps its history
 * texts, container and toggle here; ConfigFragment its layout, menu button, config text, error
 * view and the two action buttons.
 */
public final class HistoryViewBinding {
    public Object firstText;
    public Object secondText;
    public Object thirdText;
    public Object fourthText;
    public Object container;
    public Object toggle;
    public Object contentLayout;
    public Object menuButton;
    public Object configText;
    public Object errorView;
    public Object primaryButton;
    public Object secondaryButton;
}
