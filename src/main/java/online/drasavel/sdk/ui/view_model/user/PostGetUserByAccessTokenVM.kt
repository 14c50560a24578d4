/*
 * Turns each request handed to callAPI into a user lookup by access token and streams the call's
 * states to observers as LiveData. callAPI writes the StateFlow, and response filters each
 * request, calls the repository and records the answered request in posted.
 */
package online.drasavel.sdk.ui.view_model.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataGetUserByAccessTokenPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostGetUserByAccessTokenVM : ViewModel() {

    private val requestChannel = MutableStateFlow(DataGetUserByAccessTokenPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataGetUserByAccessTokenPostAPI? = null

    /**
     * A request reaches the repository only if filterParamsAPI accepts its appKey and url and it
     * differs from posted. transformLatest cancels a running call when a newer request arrives.
     */
    val response: LiveData<Resource<ServiceResponse<UserModel>>> = requestChannel
        .filter { param ->
            filterParamsAPI(param.appKey, param.url) && param != posted
        }
        .transformLatest { param ->
            emitAll(callAPIServiceFlow(request = {
                RepositoryManager.User.postGetUserByAccessToken(param)
            }))
            // This runs only after every result has been emitted, so a call cancelled by a newer
            // request, or by the LiveData going inactive, is made again when its request is
            // replayed.
            posted = param
        }.asLiveData()

    fun callAPI(dataPostAPI: DataGetUserByAccessTokenPostAPI): PostGetUserByAccessTokenVM {
        // A StateFlow drops a value equal to its current one, so repeating an identical request
        // starts no new call. Returning this allows chaining, such as vm.callAPI(data).response.
        this.requestChannel.value = dataPostAPI
        return this
    }
}
