/*
 * Exposes a LiveData of config responses, fed by requests pushed into a StateFlow through callAPI.
 * Requests with an empty appKey or url are dropped. flatMapLatest cancels an unfinished call when
 * a newer request arrives. A request is stored in posted only when its flow completes without an
 * exception, so the same request is filtered after a success but can be sent again after a failure
 * or cancellation.
 */
package online.drasavel.sdk.ui.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onCompletion

import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.data_api.DataConfigPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow

internal class GetConfigVM : ViewModel() {
    private val requestChannel = MutableStateFlow(DataConfigPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataConfigPostAPI? = null

    /**
     * The StateFlow never re-emits a value equal to the current one, so an identical callAPI does
     * nothing until a different request is set.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val response: LiveData<Resource<ServiceResponse<ConfigModel>>> = requestChannel.filter {
        it.appKey.isNotEmpty() && it.url.isNotEmpty() && it != posted
    }.flatMapLatest { request ->
        callAPIServiceFlow(
            { RepositoryManager.Config.getConfig(request) }, 1000
        ).onCompletion { if (it == null) posted = request }
    }.asLiveData()

    /**
     * Returns this so a caller can chain straight into observing response.
     */
    fun callAPI(
        dataPostAPI: DataConfigPostAPI
    ): GetConfigVM {
        requestChannel.value = dataPostAPI
        return this
    }
}
