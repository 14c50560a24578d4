package online.drasavel.sdk.data.network.utils_network

/**
 * The values of Resource.status, for callers that switch on it.
 */
object Status {
    const val SUCCESS: Int = Resource.SUCCESS
    const val LOADING: Int = Resource.LOADING
    const val ERROR: Int = Resource.ERROR
}
