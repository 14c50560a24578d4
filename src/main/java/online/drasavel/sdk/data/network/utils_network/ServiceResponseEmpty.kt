/*
 * Serializable response with no fields, usable as a payload-free BaseApiResponse.
 */
package online.drasavel.sdk.data.network.utils_network

import kotlinx.serialization.Serializable

@Serializable
class ServiceResponseEmpty : BaseApiResponse()
