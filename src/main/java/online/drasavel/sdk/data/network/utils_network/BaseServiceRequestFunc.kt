package online.drasavel.sdk.data.network.utils_network

/**
 * Sets the request that apiCall() runs when it gets none. An extension, because a member function
 * of this name would clash with the setter of requestFunc.
 */
fun <RESPONSE : BaseApiResponse> BaseService<RESPONSE>.setRequestFunc(request: suspend () -> RESPONSE) {
    requestFunc = request
}
