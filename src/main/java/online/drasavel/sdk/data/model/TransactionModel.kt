/*
 * Serializable transaction record whose properties map to capitalized serialized keys through
 * SerialName; only AskUseCoin is nullable, defaulting to null.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TransactionModel(
    @SerialName("TransactionID")
    val transactionID: String = "",
    @SerialName("PackageID")
    val packageID: String = "",
    @SerialName("AskUseCoin")
    val askUseCoin: String? = null,
)
