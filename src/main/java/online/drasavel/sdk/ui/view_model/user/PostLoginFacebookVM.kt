/*
 * Sends each Facebook login request given to callAPI to the repository and publishes the call's
 * states as LiveData. A StateFlow holds the latest request, and posted marks the last one answered
 * so that a replayed request is not sent again.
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
import online.drasavel.sdk.data.model.data_api.DataLoginFacebookPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostLoginFacebookVM : ViewModel() {

    private val requestChannel = MutableStateFlow(DataLoginFacebookPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataLoginFacebookPostAPI? = null

    /**
     * Requests rejected by filterParamsAPI on appKey and url are skipped, and so is a repeat of
     * posted. transformLatest drops an unfinished login when a newer request replaces it.
     */
    val response: LiveData<Resource<ServiceResponse<UserModel>>> = requestChannel
        .filter { param ->
            filterParamsAPI(param.appKey, param.url) && param != posted
        }
        .transformLatest { param ->
            emitAll(callAPIServiceFlow(request = {
                RepositoryManager.User.postLoginFacebook(param)
            }))
            // This is reached only when the whole result stream has finished. A login cancelled
            // midway leaves posted unchanged, so the same request is sent again on the next
            // collection.
            posted = param
        }.asLiveData()

    fun callAPI(dataPostAPI: DataLoginFacebookPostAPI): PostLoginFacebookVM {
        // An equal request is conflated by the StateFlow and causes no second login. The view
        // model itself is returned so that response can be read in the same expression.
        this.requestChannel.value = dataPostAPI
        return this
    }
}
