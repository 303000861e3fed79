package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Context of one SDK library (geo, beacon, notice), held by the SDK context.
 */
interface PP3CLibraryContextIF
