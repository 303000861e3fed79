/*
 * Parses URL strings into java.net.URI and reads or transforms their parts. Every accessor that
 * takes a string goes through get, which percent-escapes a few characters URI rejects and returns
 * null after logging on empty or unparsable input, so each accessor falls back to null, false or
 * -1. urlEncode works on the raw path text one segment at a time. resolve and relativize combine
 * two parsed URIs, normalize the result and URL-decode it back into a string.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.net.URI

object URIUtil {

    /**
     * 空チェック
     */
    fun empty(uri: URI?): Boolean {
        return uri == null
    }
    /**
     * 取得
     */
    fun get(url: String): URI? {
        if (StringUtilEmptySupport.empty(url)) {
            LoggerBase.error(URIUtil.javaClass, "get", "url is empty.")
            return null
        }
        // URI's constructor rejects these characters, so they are escaped first: "a b|c" becomes
        // "a%20b%7Cc". Other illegal characters still make parsing fail.
        val _url = url
            .replace(" ", "%20")
            .replace("^", "%5E")
            .replace("{", "%7B")
            .replace("|", "%7C")
            .replace("}", "%7D")
        try {
            return URI(_url)
        } catch (e: Exception) {
            e.printStackTrace()
            LoggerBase.error(URIUtil.javaClass, "get", "failed to create URI '%s'.", _url)
        }
        return null
    }

    /**
     * 比較
     */
    fun isEqualHost(url1: String, url2: String): Boolean {
        val host1 = URIUtil.getHost(url1) ?: return false
        val host2 = URIUtil.getHost(url2) ?: return false
        // Hosts compare as exact strings, so a difference in case counts as unequal. A URL with no
        // host, such as a relative path, makes the result false.
        return host1 == host2
    }

    /**
     * クエリチェック
     */
    fun hasQuery(uri: URI) : Boolean {
        // empty only tests for null, so with this non-null parameter the result depends only on
        // whether the query is empty.
        return if (empty(uri)) false else !StringUtilEmptySupport.empty(uri.query)
    }

    /**
     * クエリチェック
     */
    fun hasQuery(url: String): Boolean {
        val uri = get(url)
        if (!empty(uri)) {
            if (!StringUtilEmptySupport.empty(uri!!.query)) return true
        }
        return false
    }

    /**
     * scheme取得
     */
    fun getScheme(url: String): String? {
        val uri = get(url) ?: return null
        return uri.scheme
    }

    /**
     * hostname取得
     */
    fun getHost(url: String): String? {
        val uri = get(url) ?: return null
        return uri.host
    }

    /**
     * port番号チェック
     */
    fun hasPort(url: String): Boolean {
        val uri = get(url) ?: return false
        return -1 < uri.port
    }

    /**
     * port番号取得
     */
    fun getPort(url: String): Int {
        val uri = get(url) ?: return -1
        return uri.port
    }

    /**
     * クエリ取得
     */
    fun getQuery(url: String): String? {
        val uri = get(url) ?: return null
        return uri!!.query
    }

    /**
     * pathチェック
     */
    fun hasPath(url: String): Boolean {
        if (StringUtilEmptySupport.empty(url)) return false
        val path = getPath(url) ?: return false
        return !StringUtilEmptySupport.empty(path)
    }

    /**
     * path取得
     */
    fun getPath(url: String): String? {
        val uri = get(url) ?: return null
        return uri.path
    }

    /**
     * url encode
     */
    fun urlEncode(path: String?): String? {
        if (path == null) return null
        val list = java.util.ArrayList<String>()
        // Pattern.split drops trailing empty strings, so a trailing slash is restored by appending
        // an empty last piece; a leading slash survives as an empty first piece. Example: "/a
        // b/c/" splits to ["", "a b", "c"], each piece is passed to StringUtil.urlEncode, "" is
        // appended, and join puts the slashes back. A path made only of slashes splits to nothing
        // and is returned unchanged.
        StringUtilRegexpSupport.regSplit("\\/", path)?.let {
            if (it.isEmpty()) return path
            for (part in it) list.add(StringUtil.urlEncode(part))
            if (path.endsWith("/")) list.add("")
            return ArrayUtilJoinSupport.join("/", list)
        }
        return path
    }

    /**
     * 相対→URI
     */
    fun resolve(path1: String, path2: String): String? {
        val uri1 = get(path1)
        val uri2 = get(path2)
        var result: URI? = null
        if (uri1 != null && uri2 != null) {
            result = uri1?.resolve(uri2)
            if (result != null) {
                result = result!!.normalize()
            } else {
                LoggerBase.error(URIUtil.javaClass, "resolve", "failed to resolve.")
            }
        } else {
            LoggerBase.error(URIUtil.javaClass, "resolve", "uri is null.")
        }
        // Both failure branches reach this point, so a failure is logged twice.
        if (result == null) {
            LoggerBase.error(URIUtil.javaClass, "resolve", "failed to resolve.")
            return null
        }
        // The normalized URI is passed through StringUtil.urlDecode before returning, so escapes
        // such as the ones get added are reversed in the returned text.
        return StringUtil.urlDecode(result.normalize().toString())
    }

    /**
     * URI→相対
     */
    fun relativize(path1: String, path2: String): String? {
        val uri1 = get(path1)
        val uri2 = get(path2)
        var result: URI? = null

        if (uri1 != null && uri2 != null) {
            result = uri1?.relativize(uri2)
            if (result != null) {
                result = result!!.normalize()
            } else {
                LoggerBase.error(URIUtil.javaClass, "relative", "failed to relativize.")
            }
        } else {
            LoggerBase.error(URIUtil.javaClass, "relative", "uri is null.")
        }
        if (result == null) {
            LoggerBase.error(URIUtil.javaClass, "relative", "failed to relative.")
            return null
        }
        return StringUtil.urlDecode(result.normalize().toString())
    }
}
