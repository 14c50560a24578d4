package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a charge to game: the game's OrderID that was charged and the amount paid.
 */
@Serializable
class ChargeToGameResultModel(
    @SerialName("OrderID") private val orderID: String = "",
    @SerialName("Amount") private val amount: Double = 0.0,
) {
    fun getOrderID(): String = orderID

    fun getAmount(): Double = amount
}
