/*
 * Holds seven serializable strings describing a session charge; each defaults to empty, so
 * construction or decoding may omit any of them.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionChargeModel(
    val packageId: String = "",
    val serverId: String = "",
    val accessToken: String = "",
    val transactionId: String = "",
    val productID: String = "",
    val otherData: String = "",
    val orderId: String = "",
)
