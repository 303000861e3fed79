package unnamed;

/**
 * The route search screen as the history and saved-route lists see it: a picked entry fills the
 * form (departure, arrival, up to four vias) and, with startSearch, searches at once.
 */
public interface RouteSearchHost {
    void searchRoute(String departure, String arrival, String pass1, String pass2, String pass3, String pass4,
            boolean startSearch);
}
