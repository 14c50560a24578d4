/*
 * Fetches the package definition list through a request pipeline. callAPI sets a StateFlow, and
 * the response flow drops requests that fail filterParamsAPI or match the last answered one. It
 * then calls the repository and emits each Resource state to the LiveData.
 */
package online.drasavel.sdk.ui.view_model.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import online.drasavel.sdk.data.model.DataDefinePackageModel
import online.drasavel.sdk.data.model.data_api.DataDefinePackagePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class GetDefinePackageVM : ViewModel() {
    private val requestChannel = MutableStateFlow(DataDefinePackagePostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataDefinePackagePostAPI? = null
    val response: LiveData<Resource<ServiceResponse<DataDefinePackageModel>>> = requestChannel.filter {
        filterParamsAPI(it.appKey, it.url) && it != posted
    }.transformLatest {
        callAPIServiceFlow(request = {
            RepositoryManager.Payment.getListDefinePackage(dataPostAPI = it)
        }).collect(this)
        posted = it
    }.asLiveData()

    fun callAPI(dataPostAPI: DataDefinePackagePostAPI) = apply {
        // The StateFlow ignores a value equal to its current one, so repeating an identical
        // request does not call the API again; apply returns this view model for chaining.
        requestChannel.value = dataPostAPI
    }
}
