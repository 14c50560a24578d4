/*
 * Serializable response whose payload is read and written under the key r_a.
 */
package online.drasavel.sdk.data.network.utils_network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceResponse<out T>(@SerialName("r_a") val data: T): BaseApiResponse()
