/*
 * Does the same for a quick device login: the StateFlow holds the latest request, and the response
 * LiveData runs the repository call only for requests that pass filterParamsAPI and differ from
 * the last one answered.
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
import online.drasavel.sdk.data.model.data_api.DataLoginQuickDevicePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostLoginQuickDeviceVM : ViewModel() {
    /**
     * This default request is the first value the pipeline sees once the LiveData is observed, and
     * filterParamsAPI decides whether it is sent.
     */
    private val requestChannel = MutableStateFlow(DataLoginQuickDevicePostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataLoginQuickDevicePostAPI? = null

    val response: LiveData<Resource<ServiceResponse<UserModel>>> =
        requestChannel
            .filter { api ->
                filterParamsAPI(appKey = api.appKey, url = api.url) && api != posted
            }
            .transformLatest { api ->
                emitAll(
                    callAPIServiceFlow({
                        // If another request arrives while this call runs, transformLatest cancels
                        // it and starts the newer one.
                        RepositoryManager.User.postLoginQuickDevice(api)
                    })
                )
                // Reached only when emitAll finishes, so an interrupted request is never marked as
                // answered.
                posted = api
            }
            .asLiveData()

    fun callAPI(
        dataPostAPI: DataLoginQuickDevicePostAPI
    ): PostLoginQuickDeviceVM {
        requestChannel.value = dataPostAPI
        // Returning this lets a caller chain response directly after callAPI.
        return this
    }
}
