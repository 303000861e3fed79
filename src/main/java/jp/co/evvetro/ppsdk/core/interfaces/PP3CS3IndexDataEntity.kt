/*
 * Index entry pairing an S3 key with a last-modified string; both start empty.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CS3IndexDataEntity {
    var s3Key = ""
    var fileLastModified = ""

    fun setRelativePath(rpath: String) {
        this.s3Key = rpath
    }

    fun setlastModified(lastModified: String) {
        this.fileLastModified = lastModified
    }
}
