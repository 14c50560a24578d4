/*
 * Exposes a Google login request's progress and result as LiveData. callAPI writes the request
 * into a StateFlow, and the response pipeline filters it, runs the repository call and records it
 * as posted after all its results are emitted.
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
import online.drasavel.sdk.data.model.data_api.DataLoginGooglePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostLoginGoogleVM : ViewModel() {
    private val requestChannel = MutableStateFlow(DataLoginGooglePostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataLoginGooglePostAPI? = null

    val response: LiveData<Resource<ServiceResponse<UserModel>>> =
        requestChannel
            .filter { api ->
                filterParamsAPI(appKey = api.appKey, url = api.url) && api != posted
            }
            .transformLatest { api ->
                emitAll(
                    callAPIServiceFlow({
                        // transformLatest cancels this call if a newer request arrives before it
                        // finishes.
                        RepositoryManager.User.postLoginGoogle(api)
                    })
                )
                // Set only after every result is emitted, so a cancelled call is not recorded and
                // can be sent again.
                posted = api
            }
            .asLiveData()

    fun callAPI(
        dataPostAPI: DataLoginGooglePostAPI
    ): PostLoginGoogleVM {
        // A StateFlow ignores a value equal to its current one, so repeating the same request
        // starts no new call.
        requestChannel.value = dataPostAPI
        return this
    }
}
