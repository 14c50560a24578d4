/*
 * Sends account-sync requests to the repository and exposes each resulting resource state as
 * LiveData. callAPI pushes a request into a StateFlow, and the filtered, latest-wins pipeline
 * turns each accepted request into the API call flow, recording it as posted once that flow
 * completes.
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
import online.drasavel.sdk.data.model.data_api.DataSyncAccountPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostSyncAccountVM : ViewModel() {
    private val requestChannel = MutableStateFlow(DataSyncAccountPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataSyncAccountPostAPI? = null

    // Only requests with valid app key and url reach the API
    val response: LiveData<Resource<ServiceResponse<UserModel>>> =
        requestChannel.filter { filterParamsAPI(it.appKey, it.url) && it != posted }.transformLatest {
            emitAll(
                callAPIServiceFlow(request = {
                    RepositoryManager.User.postSyncAccount(it)
                })
            )
            // This is set only after emitAll finishes, so a call cancelled by a newer request is
            // not marked as posted and can be sent again.
            posted = it
        }.asLiveData()

    /**
     * Returns the view model for chaining. StateFlow drops a value equal to its current one, so
     * repeating a request starts no new call.
     */
    fun callAPI(dataPostAPI: DataSyncAccountPostAPI) = this.apply {
        requestChannel.value = dataPostAPI
    }
}
