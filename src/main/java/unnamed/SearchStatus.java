package unnamed;

/**
 * The on-train poller's status (RouteSearchState.status). IDLE and STOPPED hide the on-train box;
 * RECEIVING: a record came but names no train yet; RIDING_SERVICE / INCORRECT_SERVICE: the train
 * received is / is not one of the expected train numbers.
 */
public enum SearchStatus {
    IDLE,
    RECEIVING,
    RIDING_SERVICE,
    INCORRECT_SERVICE,
    STOPPED
}
