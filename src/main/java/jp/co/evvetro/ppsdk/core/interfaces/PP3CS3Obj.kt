/*
 * Immutable pair of a resource URL and its S3 last-modified string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CS3Obj(
    val url: String,
    val s3FileLastModified: String
)
