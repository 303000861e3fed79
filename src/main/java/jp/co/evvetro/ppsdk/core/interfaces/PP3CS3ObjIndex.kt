/*
 * Listing of index entries under a prefix, with a flag set when it is truncated.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CS3ObjIndex {
    var isTruncated = false
    var prefix = ""
    var files = ArrayList<PP3CS3IndexDataEntity>()
}
