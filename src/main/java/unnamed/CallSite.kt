package unnamed

/**
 * What a NodeSearchWorker request is for; NodeSearchWorker.parseResult branches on the ordinal:
 * GET (0) the address of a point, REMOVE (1), MOVE (2) and REGISTER (4) an alert-carrying
 * update, FROM_HERE (3) a status and message.
 */
enum class CallSite {
    GET,
    REMOVE,
    MOVE,
    FROM_HERE,
    REGISTER
}
