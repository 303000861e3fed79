/*
 * Builds the JSON text for a bid request's user object. parameter fills either an eids list parsed
 * from a loosely typed map or an ext object holding extid1, then encodes it with the default Json,
 * which omits properties left at their null defaults. EidsCreator and its nested UidsCreator walk
 * the map and drop malformed entries instead of throwing.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PFXBidRequestUserCreator {

    @Serializable
    data class UserData(
        val eids: List<EidData>? = null,
        val ext: ExtData? = null
    )

    @Serializable
    data class ExtData(
        val extId1: String? = null
    )

    @Serializable
    data class EidData(
        val source: String,
        val uids: List<UidData>
    )

    @Serializable
    data class UidData(
        val id: String,
        val atype: Int
    )

    fun parameter(
        extid1: String? = null,
        eid: Map<String, Any>? = null
    ): String {
        /**
         * A non-null eid wins and extid1 is ignored, so the output never carries both eids and
         * ext.
         */
        if (eid!= null) {
            val eidsData = EidsCreator.buildData(eid)
            val userData = UserData(
                eids = eidsData
            )
            return Json.encodeToString(userData)
        } else {
            val extData = ExtData(
                extId1 = extid1
            )
            val userData = UserData(
                ext = extData
            )
            return Json.encodeToString(userData)
        }
    }

    // Helper creators
    object EidsCreator {
        fun buildData(
            eid: Map<String, Any>
        ): List<EidData> {

            // A missing or mistyped source or uids gives an empty list, which encodes as
            // {"eids":[]}.
            val source = eid["source"] as? String ?: return listOf()
            val uids = eid["uids"] as? List<*> ?: return listOf()

            return listOf(
                EidData(
                    source = source,
                    uids = UidsCreator.buildData(uids)
                )
            )
        }

        object UidsCreator {
            fun buildData(
                uids: List<*>
            ): List<UidData> {
                var data = mutableListOf<UidData>()
                uids.forEach { item ->
                    var dict = item as? Map<*, *> ?: return@forEach

                    val id = dict["id"] as? String ?: return@forEach
                    // Only a boxed Int passes this cast, so a Long or Double atype drops the whole
                    // entry.
                    val atype = dict["atype"] as? Int ?: return@forEach

                    data.add(UidData(
                        id = id,
                        atype = atype
                    ))
                }
                return data
            }
        }
    }
}
