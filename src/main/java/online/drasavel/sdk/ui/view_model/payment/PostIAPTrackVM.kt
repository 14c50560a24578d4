/*
 * Posts in-app purchase tracking data through the repository and exposes the result as LiveData.
 * callAPI stores the data, and switchMap turns each new value into a request whose Resource states
 * reach observers of response.
 */
package online.drasavel.sdk.ui.view_model.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import online.drasavel.sdk.data.model.data_api.DataIAPTrackPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponseEmpty
import online.drasavel.sdk.data.network.utils_network.callAPIServiceLiveData

class PostIAPTrackVM: ViewModel() {

	private val dataPost = MutableLiveData<DataIAPTrackPostAPI>()
	/**
	 * Runs only while response is observed, and each new value replaces the previous request's
	 * source.
	 */
	val response: LiveData<Resource<ServiceResponseEmpty>> = dataPost.switchMap { dataPostAPI ->
		callAPIServiceLiveData(block = {
			requestFunc = {
				RepositoryManager.Payment.postIAPTrack(
					dataPostAPI = dataPostAPI
				)
			}
		})
	}

	fun callAPI(
		dataPostAPI: DataIAPTrackPostAPI
	) = this.also {
		// LiveData value must be set on the main thread; returning this lets callers chain to
		// response.
		dataPost.value = dataPostAPI
	}
}
