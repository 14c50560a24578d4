/*
 * Turns login requests into a LiveData of network results: callAPI writes a request into a
 * StateFlow, and each request that passes the filter is sent to the repository through
 * callAPIServiceFlow. The filter and the completion handler share the posted field, so a request
 * that has already been answered is not sent again.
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
import online.drasavel.sdk.data.model.data_api.DataLoginPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

/**
 * Posts login requests whose parameters pass the filter and exposes the latest result.
 * */
class PostLoginVM : ViewModel() {

    /**
     * Holds only the latest request; setting a value equal to the current one emits nothing.
     */
    private val requestChannel: MutableStateFlow<DataLoginPostAPI> =
        MutableStateFlow(DataLoginPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataLoginPostAPI? = null

    /**
     * flatMapLatest cancels an in-flight call when a newer request passes the filter. A null
     * completion cause means the inner flow finished normally, so a cancelled call leaves posted
     * unchanged and can be replayed later.
     */
    val response: LiveData<Resource<ServiceResponse<UserModel>>> = requestChannel
        .filter { filterParamsAPI(it.appKey, it.url) && it != posted }
        .flatMapLatest { request -> callAPIServiceFlow({ RepositoryManager.User.postLogin(request) }).onCompletion { if (it == null) posted = request } }
        .asLiveData()

    /**
     * Returns the view model so calls can be chained, as in callAPI(data).response.observe(...).
     */
    fun callAPI(dataPostAPI: DataLoginPostAPI): PostLoginVM {
        requestChannel.value = dataPostAPI
        return this
    }
}
