/*
 * Classifies URL strings for the SDK's web content. It checks for an http-like scheme, matches the
 * lowercased scheme against a fixed set of custom SDK schemes, and tests whether the host belongs
 * to the CDN domain chosen for the build environment. Every check treats an unparsable URL or a
 * missing scheme or host as a non-match rather than throwing.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.net.Uri
import android.text.TextUtils
import java.util.Locale
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXBuildConfigure

object PFXURLUtil {
    private fun getSchemePrefix(url: String): String? {
        var result: String?
        try {
            result = Uri.parse(url).scheme
            if (null != result) {
                result = result.lowercase(Locale.ROOT) + ":"
            }
        } catch (e: Exception) {
            result = null
        }
        return result
    }

    @JvmStatic
    fun canOpenUrl(url: String): Boolean {
        var result: Boolean
        try {
            var scheme = Uri.parse(url).scheme
            if (null != scheme) {
                scheme = scheme.lowercase(Locale.ROOT)
                // This is a substring test, so any scheme containing "http" passes, and the
                // "https" check adds no cases beyond the first.
                result = 0 <= TextUtils.indexOf(scheme, "http", 0) || 0 <= TextUtils.indexOf(scheme, "https", 0)
            } else {
                result = false
            }
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    @JvmStatic
    fun isFamilymartScheme(url: String): Boolean {
        // A null prefix becomes "", which contains no scheme, so the result is false. Like its
        // siblings, this checks containment, not equality.
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "familymart-app-internal:", 0)
    }

    @JvmStatic
    fun isPfxAdBridge(url: String): Boolean {
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "pfxbridge:", 0)
    }

    @JvmStatic
    fun isPfxAdError(url: String): Boolean {
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "pfx-ad-res:", 0)
    }

    @JvmStatic
    fun isPfxAdRendered(url: String): Boolean {
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "pfx-ad-rendered:", 0)
    }

    @JvmStatic
    fun isPfxAdSetup(url: String): Boolean {
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "pfx-ad-setup:", 0)
    }

    @JvmStatic
    fun isPfxAdUsedup(url: String): Boolean {
        return 0 <= TextUtils.indexOf(getSchemePrefix(url) ?: "", "pfx-ad-usedup:", 0)
    }

    @JvmStatic
    fun isPfxDomain(url: String): Boolean {
        if (!canOpenUrl(url)) {
            return false
        }
        // DEV and STG map to their own hosts, and every other environment falls back to the
        // production CDN.
        val pfxDomain = when (PFXBuildConfigure.PFX_NATIVE_AD_ENV) {
            PFXBuildConfigure.PFXBuildEnv.DEV -> "s3-ap-northeast-1.amazonaws.com"
            PFXBuildConfigure.PFXBuildEnv.STG -> "stg-cdn.caprofitx.com"
            else -> "cdn.caprofitx.com"
        }
        var host: String?
        try {
            host = Uri.parse(url).host
            if (null != host) {
                host = host.lowercase(Locale.ROOT)
            }
        } catch (e: Exception) {
            host = null
        }
        // The host must match exactly or be a subdomain. For production, "img.cdn.caprofitx.com"
        // passes, but "xcdn.caprofitx.com" fails because of the leading dot in the suffix.
        return if (null != host) {
            (host == pfxDomain) || host.endsWith(".$pfxDomain")
        } else false
    }
}
