@file:JvmName("BaseServiceKt")

package online.drasavel.sdk.data.network.utils_network

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import online.drasavel.sdk.utils.checkNull
import retrofit2.HttpException

/**
 * Pass response to Resource event and return:
 * Success when code is 0, Error otherwise
 */
internal fun <RESPONSE : BaseApiResponse> safeResponse(response: RESPONSE): Resource<RESPONSE> {
    // Only code 0 counts as success; any other code becomes an error that carries the server's
    // message.
    if (response.code == 0) {
        return Resource.success(response, response.code)
    }
    return Resource.error(0, response.code, checkNull(response.message))
}


/**
 * @param throwable is class throw Error for handle ErrorException
 */
internal fun <RESPONSE : BaseApiResponse> getError(throwable: Throwable): Resource<RESPONSE>{
    // Order matters: SocketTimeoutException is an IOException, so checking it later would report
    // timeouts as Network Error. Any other Throwable becomes UNKNOWN_ERROR.
    return when (throwable) {
        is HttpException -> Resource.error(
            0,
            throwable.code(),
            "${throwable.message} | code ${throwable.response()?.code()}"
        )
        is SocketTimeoutException -> {
            Resource.error(ApiErrorType.SOCKET_TIMEOUT, message = "Network Timeout")
        }
        is IOException -> {
            Resource.error(ApiErrorType.NETWORK_ERROR, message = "Network Error")
        }
        else -> {
            Resource.error(ApiErrorType.UNKNOWN_ERROR, message = "DataModel Parse Error")
        }
    }
}

/**
 * Make NetworkCall for request built by block
 */
private suspend fun <RESPONSE : BaseApiResponse> networkCallLiveData(block: BaseService<RESPONSE>.() -> Unit): Resource<RESPONSE> {
    BaseService<RESPONSE>().run {
        // block must set requestFunc, because apiCall() is called here with no request argument.
        block.invoke(this)
        return this.apiCall()
    }
}

/**
 * Make Function return LiveData Data, emitting Loading -> Success | Error
 */
fun <RESPONSE : BaseApiResponse> callAPIServiceLiveData(block: BaseService<RESPONSE>.() -> Unit, delay: Long = 0): LiveData<Resource<RESPONSE>> =
    liveData {
        emit(Resource.loading())
        // Loading is emitted before the wait, so observers see it during the delay.
        delay(delay)
        emit(networkCallLiveData(block))
    }

/**
 * Make NetworkCall for request
 */
private suspend fun <RESPONSE : BaseApiResponse> networkCallFlow(request : suspend  ()-> RESPONSE): Resource<RESPONSE>{
    return BaseService<RESPONSE>().apiCall(request)
}

/**
 * Make Function return Flow Data, emitting Loading -> Success | Error
 */
fun <RESPONSE : BaseApiResponse> callAPIServiceFlow(request : suspend  ()-> RESPONSE, delay : Long = 0): Flow<Resource<RESPONSE>> =
    flow {
        emit(Resource.loading())
        delay(delay)
        emit(networkCallFlow(request))
    }.flowOn(Dispatchers.IO)



/**
 * Make Function call API With Coroutine Flow And not care about Dispatcher Thread
 */
fun <RESPONSE : BaseApiResponse> LifecycleCoroutineScope.callAPI
            (request : suspend  ()-> RESPONSE,
             delay : Long = 0,
             listener : EventCallAPI<RESPONSE>
){
    // Runs in the lifecycle scope, so the call is cancelled with its owner. flowOn only moves the
    // upstream, so the listener runs on the scope's dispatcher.
    launch {
        callAPIServiceFlow(request = request, delay=delay).collectLatest { response -> listener.onCollect(response)}
    }
}
