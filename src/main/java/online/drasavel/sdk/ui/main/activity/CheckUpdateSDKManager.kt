/*
 * Runs the check-update request and publishes the latest result as LiveData. Each request given to
 * callAPI goes into a StateFlow. Requests whose appKey and url fail filterParamsAPI are dropped,
 * and transformLatest cancels an unfinished call when a newer request arrives.
 */
package online.drasavel.sdk.ui.main.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.data_api.DataCheckUpdatePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

internal class CheckUpdateSDKManager {
    private val requestChannel = MutableStateFlow(DataCheckUpdatePostAPI())

    /**
     * asLiveData collects only while observed; the StateFlow keeps the last request, so calling
     * callAPI before observe still triggers the call.
     */
    val response: LiveData<Resource<ServiceResponse<CheckUpdateModel>>> = requestChannel.filter { dataPostAPI ->
        filterParamsAPI(dataPostAPI.appKey, dataPostAPI.url)
    }.transformLatest { dataPostAPI ->
        emitAll(callAPIServiceFlow(request = { RepositoryManager.CheckUpdate.postCheckUpdate(dataPostAPI) }))
    }.asLiveData()

    fun callAPI(dataPostAPI: DataCheckUpdatePostAPI): CheckUpdateSDKManager {
        // StateFlow ignores a value equal to the current one, so repeating an equal request starts
        // no second call.
        requestChannel.value = dataPostAPI
        return this
    }
}
