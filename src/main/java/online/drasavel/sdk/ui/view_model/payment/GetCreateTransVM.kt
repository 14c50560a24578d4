/*
 * Turns each transaction-creation request into a stream of Resource states for the UI. callAPI
 * writes the request into a StateFlow. The response pipeline drops requests that fail
 * filterParamsAPI or equal the last answered one, runs the repository call and forwards each
 * emitted state to the LiveData.
 */
package online.drasavel.sdk.ui.view_model.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import online.drasavel.sdk.data.model.TransactionModel
import online.drasavel.sdk.data.model.data_api.DataCreateTransPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class GetCreateTransVM : ViewModel() {
    private val requestChannel = MutableStateFlow(DataCreateTransPostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataCreateTransPostAPI? = null
    val response: LiveData<Resource<ServiceResponse<TransactionModel>>> = requestChannel.filter {
        filterParamsAPI(it.appKey, it.url) && it != posted
    }.transformLatest {
        callAPIServiceFlow(request = {
            RepositoryManager.Payment.getCreateTrans(dataPostAPI = it)
        }).collect(this)
        posted = it
    }.asLiveData()

    fun callAPI(dataPostAPI: DataCreateTransPostAPI) = apply {
        requestChannel.value = dataPostAPI
    }
}
