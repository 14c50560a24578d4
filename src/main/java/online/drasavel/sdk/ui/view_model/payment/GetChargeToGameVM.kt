/*
 * Turns charge-to-game requests into LiveData results. callAPI writes the request to a StateFlow.
 * Values equal to the last answered request are skipped, and the rest pass through
 * ChargeToGameFilterFlow. transformLatest then forwards each callAPIServiceFlow emission and
 * cancels an unfinished call when a newer request arrives.
 */
package online.drasavel.sdk.ui.view_model.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest

import online.drasavel.sdk.data.model.ChargeToGameResultModel
import online.drasavel.sdk.data.model.data_api.DataChargeToGamePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow

class GetChargeToGameVM : ViewModel() {
    /**
     * Starts with a default request, which also goes through both filters. As a StateFlow it
     * ignores a value equal to the current one.
     */
    private val requestChannel = MutableStateFlow(DataChargeToGamePostAPI())
    // The last request answered; the StateFlow replays it when the LiveData is observed again
    private var posted: DataChargeToGamePostAPI? = null

    @Suppress("OPT_IN_USAGE")
    private val responseResult: LiveData<Resource<ServiceResponse<ChargeToGameResultModel>>> =
        ChargeToGameFilterFlow(requestChannel.filter { it != posted })
            .transformLatest { value ->
                callAPIServiceFlow({
                    RepositoryManager.Payment.getChargeToGame(value)
                }).collect(this@transformLatest)
                // Set only after the call's flow completes, so a request cancelled by a newer one
                // is never recorded as answered.
                posted = value
            }
            .asLiveData()

    fun callAPI(dataPostAPI: DataChargeToGamePostAPI): GetChargeToGameVM {
        requestChannel.value = dataPostAPI
        return this
    }

    fun getResponse(): LiveData<Resource<ServiceResponse<ChargeToGameResultModel>>> =
        responseResult
}
