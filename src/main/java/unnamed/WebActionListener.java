package unnamed;

/**
 * Told by WalkNaviDialogFragment about the links its account page hands back to the app.
 */
public interface WebActionListener {
    void onAction(String url);
}
