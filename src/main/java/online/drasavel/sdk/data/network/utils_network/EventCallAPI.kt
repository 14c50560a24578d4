/*
 * Callback that receives each Resource emitted by a lifecycle-scoped API call.
 */
package online.drasavel.sdk.data.network.utils_network

interface EventCallAPI<RESPONSE : BaseApiResponse> {
    fun onCollect(response : Resource<RESPONSE> )
}
