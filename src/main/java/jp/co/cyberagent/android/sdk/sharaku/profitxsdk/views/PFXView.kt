/*
 * Base layout for ad views that holds tag, medium and page ids and can turn XML attributes into a
 * map. The companion's helper collects only attributes that have no value under the Android
 * resource namespace, so standard layout attributes stay out of the map.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX

open class PFXView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    internal var mTagId: String? = null
    internal var mMediumId: String? = null
    internal var mPageId: String? = null

    companion object {
        const val PROFITX_TAGID = "profitx_tagid"
        const val PROFITX_MEDIUMID = "profitx_mediumid"
        const val PROFITX_PAGEID = "profitx_pageid"

        /**
         * Returns null for null attrs and an empty map when there are no attributes. An attribute
         * whose own value is null is skipped as well.
         */
        internal fun createMapFromAttributeSet(attrs: AttributeSet?): HashMapEX? {
            attrs ?: return null
            val map = HashMapEX()
            for (i in 0 until attrs.attributeCount) {

                val ns = "http://schemas.android.com/apk/res/android"
                val value = attrs.getAttributeValue(ns, attrs.getAttributeName(i))
                value ?: run {
                    attrs.getAttributeName(i)?.let { name ->
                        attrs.getAttributeValue(i)?.let { value ->
                            map.put(name, value)
                        }
                    }
                }
            }
            return map
        }
    }
}
