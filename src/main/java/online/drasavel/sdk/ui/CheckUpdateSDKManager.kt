/*
 * Turns each check-update request into a LiveData stream of network results. callAPI places
 * request data in a state flow, and the filter drops any request whose appKey and url fail
 * filterParamsAPI. transformLatest then runs the repository call and abandons a call still in
 * progress when a newer request arrives.
 */
package online.drasavel.sdk.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.ExperimentalCoroutinesApi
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

class CheckUpdateSDKManager {


    /**
     * Starts with a default-constructed request, which also passes through the filter once
     * response starts being collected.
     */
    private val requestChannel = MutableStateFlow(DataCheckUpdatePostAPI())

    @ExperimentalCoroutinesApi
    val response: LiveData<Resource<ServiceResponse<CheckUpdateModel>>> = requestChannel.filter {
        filterParamsAPI(it.appKey, it.url)
    }.transformLatest {
        emitAll(callAPIServiceFlow(request = { RepositoryManager.CheckUpdate.postCheckUpdate(it) }))
    }.asLiveData()

    /**
     * Returns the same manager so calls can be chained.
     */
    fun callAPI(dataPostAPI: DataCheckUpdatePostAPI): CheckUpdateSDKManager {
        return apply {
            requestChannel.value = dataPostAPI
        }
    }

}
