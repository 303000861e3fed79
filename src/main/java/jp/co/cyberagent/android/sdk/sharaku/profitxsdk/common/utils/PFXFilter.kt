package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

/**
 * Accepts or rejects one item for PFXArrayUtil.filter.
 */
fun interface PFXFilter<T> {
    fun predicate(item: T): Boolean
}
