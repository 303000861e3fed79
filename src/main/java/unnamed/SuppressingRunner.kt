package unnamed

/**
 * LanguageUtils.placeholderLock is an instance of this class. Its one member, a copy of
 * androidx.datastore's migration clean-up loop, stands in SuppressingRunnerLibraryCopies.kt.
 */
class SuppressingRunner
