package unnamed;

/**
 * A holder of six views or values for the screens that bind their dialogs by hand (the history
 * delete dialog, the person-count dialog, the station search's second row): each user stores and
 * casts the fields it needs. The library copies that shared this name (AppCompat's tint tables,
 * media3's player queue and codec arguments) stand in DrawableTintManagerLibraryCopies.java.
 */
public final class DrawableTintManager {
    public Object alphaDrawableIds;

    public Object colorControlNormalIds;

    public Object colorControlActivatedIds;

    public Object colorBackgroundIds;

    public Object tabDrawableIds;

    public Object checkableDrawableIds;

    /**
     * All fields stay null until assigned.
     */
    public DrawableTintManager() {}
}
