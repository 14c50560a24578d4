package online.drasavel.sdk.ui.view_model.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onCompletion

import online.drasavel.sdk.data.model.data_api.DataForgotPasswordPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponseEmpty
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.utils.filterParamsAPI

class PostForgotPasswordVM: ViewModel() {

	/**
	 * The default instance is the first value and also passes through the filter.
	 */
	private val requestChannel = MutableStateFlow(DataForgotPasswordPostAPI())
	// The last request answered; the StateFlow replays it when the LiveData is observed again
	private var posted: DataForgotPasswordPostAPI? = null
	// Only requests with valid app key and url reach the API; a newer request cancels the running one
	@OptIn(ExperimentalCoroutinesApi::class)
	val response: LiveData<Resource<ServiceResponseEmpty>> = requestChannel
		.filter { filterParamsAPI(
			appKey = it.appKey,
			url = it.url
		) && it != posted }
		.flatMapLatest { dataPostAPI ->
			callAPIServiceFlow(request = {
				RepositoryManager.User
					.postForgotPassword(
						dataPostAPI = dataPostAPI
					)
			}).onCompletion { if (it == null) posted = dataPostAPI }
		}.asLiveData()

	fun callAPI(
		dataPostAPI: DataForgotPasswordPostAPI
	) = this.also {
		// Can be set from any thread; a value equal to the current one is not emitted again, so no
		// repeat request is made.
		requestChannel.value = dataPostAPI
	}
}
