package unnamed;

/**
 * What the route timer dialog's pages ask of the dialog (TimerDialog): paging, choosing a route,
 * opening route search or help, closing, and page/state change notices.
 */
public interface TimerDialogCallback {
    void goPrevious();

    void goNext();

    void onRouteSelected(int routeIndex, boolean isFavorite);

    void openRouteSearch();

    void showHelp();

    void cancelAndClose();

    void onPageChanged(boolean z);

    void onStateChanged(boolean z);
}
