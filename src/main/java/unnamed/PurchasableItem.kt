package unnamed

import java.util.Objects

/**
 * 購入可能なアイテム
 * @param id アイテムID
 * @param count 数量
 * @param unit 単位
 * @param isSubscription 定期購読か
 * @param hasTrial 無料体験を提供するか
 * @param price 価格
 */
data class PurchasableItem(
        val id: String,
        val count: Int,
        val unit: String,
        val isSubscription: Boolean,
        val hasTrial: Boolean,
        val price: Int
) {
    // isSubscription と hasTrial は等価判定に含めない
    override fun equals(other: Any?): Boolean =
            other is PurchasableItem && id == other.id && count == other.count &&
                    unit == other.unit && price == other.price

    /**
     * hashCode uses the same four fields as equals. Items that differ only in subscription or
     * trial flags are therefore equal and hash alike.
     */
    override fun hashCode(): Int = Objects.hash(id, count, unit, price)
}
