/*
 * Turns register requests into a LiveData of network results: callAPI stores a request in a
 * StateFlow, and the response pipeline filters it, posts it through callAPIServiceFlow and
 * converts the stream with asLiveData. The posted field links the filter to the completion
 * handler, so a request already answered is skipped when the StateFlow replays it.
 */
package online.drasavel.sdk.ui.view_model.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onCompletion
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataRegisterPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

/**
 * Posts register requests whose parameters pass the filter and exposes the latest result.
 * */
class PostRegisterVM : ViewModel() {

    /**
     * Conflates requests: only the newest is kept, and assigning one equal to the current value
     * does not emit.
     */
    private val requestChannel: MutableStateFlow<DataRegisterPostAPI> =
        MutableStateFlow(DataRegisterPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataRegisterPostAPI? = null

    /**
     * If a second register request passes the filter while the first is running, flatMapLatest
     * cancels the first. posted is updated only when the call completes without an exception, so
     * the cancelled request is not marked as answered.
     */
    val response: LiveData<Resource<ServiceResponse<UserModel>>> = requestChannel
        .filter { filterParamsAPI(it.appKey, it.url) && it != posted }
        .flatMapLatest { request -> callAPIServiceFlow({ RepositoryManager.User.postRegister(request) }).onCompletion { if (it == null) posted = request } }
        .asLiveData()

    /**
     * Returns this view model for chaining with response.
     */
    fun callAPI(dataPostAPI: DataRegisterPostAPI): PostRegisterVM {
        requestChannel.value = dataPostAPI
        return this
    }
}
