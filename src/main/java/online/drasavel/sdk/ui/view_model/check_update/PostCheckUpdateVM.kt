/*
 * Sends a check-update request and exposes its outcome as LiveData. callAPI stores the request in
 * dataPost. switchMap then starts a callAPIServiceLiveData call to postCheckUpdate and drops the
 * previous call's source, so observers of getResponse see only the latest request's Resource.
 */
package online.drasavel.sdk.ui.view_model.check_update

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.data_api.DataCheckUpdatePostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.callAPIServiceLiveData

class PostCheckUpdateVM : ViewModel() {
    private val dataPost = MutableLiveData<DataCheckUpdatePostAPI>()

    private val responseResult: LiveData<Resource<ServiceResponse<CheckUpdateModel>>> =
        dataPost.switchMap { api ->
            callAPIServiceLiveData({
                requestFunc = { RepositoryManager.CheckUpdate.postCheckUpdate(api) }
            })
        }

    fun callAPI(dataPostAPI: DataCheckUpdatePostAPI): PostCheckUpdateVM {
        // setValue must run on the main thread. Each call starts a new request while
        // responseResult is observed, even if the request is unchanged.
        this.dataPost.value = dataPostAPI
        return this
    }

    fun getResponse(): LiveData<Resource<ServiceResponse<CheckUpdateModel>>> = responseResult
}
