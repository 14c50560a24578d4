/*
 * Runs one API request off the main thread and turns its response or any thrown error into a
 * Resource.
 */
package online.drasavel.sdk.data.network.utils_network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BaseService<RESPONSE : BaseApiResponse> {

    lateinit var requestFunc : (suspend () -> RESPONSE)

    suspend fun apiCall(request: (suspend () -> RESPONSE)? = null): Resource<RESPONSE> = try {
        // An explicit request takes precedence; otherwise an unset requestFunc throws, and the
        // catch below handles it.
        val safeRequest = withContext(Dispatchers.IO){ request?.invoke() ?: requestFunc.invoke() }
        safeResponse(safeRequest)
    } catch (e: Throwable) {
        e.printStackTrace()
        getError(e)
    }
}
