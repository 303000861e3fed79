package unnamed

/**
 * What a NodeSearchWorker request is for; NodeSearchWorker.parseResult branches on the ordinal:
 * REGISTER (0) answers with the registered point's node (or candidates to choose from), GET (1),
 * REMOVE (2) and MOVE (4) with the user's point list, FROM_HERE (3) with a status and message.
 */
enum class CallSite {
    REGISTER,
    GET,
    REMOVE,
    FROM_HERE,
    MOVE
}
