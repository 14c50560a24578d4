package online.drasavel.sdk.data.network.utils_network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status part of every reply: code 0 is success, any other code an error whose text is message.
 * A reply without "code" counts as an error (-1), never as a success.
 */
@Serializable
open class BaseApiResponse {
    @SerialName("code")
    val code: Int = -1

    @SerialName("message")
    val message: String? = null
}
