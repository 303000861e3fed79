package unnamed;

/**
 * Host of the registered-route list (RegisteredRouteActivity): the list reports the loaded route
 * titles and hands a chosen route over for a search; the edit actions go back to the host.
 */
public interface FilterController {
    void onReload();

    void onEdit();

    void onCancel();

    void onDelete();

    /** The titles of the routes now shown, in list order. */
    void onRoutesLoaded(String[] rowsTitle);

    /** Opens the route search with these points (empty via names are left out). */
    void openRouteSearch(String fromName, String toName, String via1Name, String via2Name, String via3Name,
            String via4Name, boolean submitRS);
}
