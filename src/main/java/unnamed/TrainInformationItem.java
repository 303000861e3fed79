package unnamed;

/**
 * One train-information row of the route search result: the line's information number (sent as
 * rsc=), its title, and the line kind (0 rail, 1 air route, 2 sea route) that picks the page
 * parameter of the information request.
 */
public final class TrainInformationItem {
    public String number;
    public String title;
    public int rosenType;
}
