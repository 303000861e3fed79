package unnamed;

/**
 * What the departure timer's pages ask of their screen (TimerViewActivity): paging, the page's
 * buttons (timetable, train type filter, route search, Plus guide) and page lifecycle notices.
 */
public interface TimetableActionListener {
    void showPreviousPage();

    void showNextPage();

    void showTrainDiagram(boolean swap);

    void showTrainTypeFilter(boolean swap);

    void searchRoute(int researchId, boolean reverse);

    void onPlusGuideRequested();

    void onPageRefresh();

    void onPageOpened();

    void onPageClosed();
}
