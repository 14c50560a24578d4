/*
 * Supplies a LiveData debounce operator and the Koin module that registers the SDK's view models.
 * Debounce republishes a source's value only after the source stops changing for a set time, and
 * the module lets Koin build each listed view model with its no-argument constructor.
 */
package online.drasavel.sdk.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import online.drasavel.sdk.ui.view_model.GetConfigVM
import online.drasavel.sdk.ui.view_model.check_update.PostCheckUpdateVM
import online.drasavel.sdk.ui.view_model.payment.GetChargeToGameVM
import online.drasavel.sdk.ui.view_model.payment.GetCreateTransVM
import online.drasavel.sdk.ui.view_model.payment.GetDefinePackageVM
import online.drasavel.sdk.ui.view_model.payment.PostIAPTrackVM
import online.drasavel.sdk.ui.view_model.user.PostForgotPasswordVM
import online.drasavel.sdk.ui.view_model.user.PostGetUserByAccessTokenVM
import online.drasavel.sdk.ui.view_model.user.PostLoginFacebookVM
import online.drasavel.sdk.ui.view_model.user.PostLoginGoogleVM
import online.drasavel.sdk.ui.view_model.user.PostLoginQuickDeviceVM
import online.drasavel.sdk.ui.view_model.user.PostLoginVM
import online.drasavel.sdk.ui.view_model.user.PostRegisterVM
import online.drasavel.sdk.ui.view_model.user.PostSyncAccountVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Only the last value of a burst reaches observers: with duration 1000, emissions at 0 ms and 400
 * ms publish once, at about 1400 ms.
 */
fun <T> LiveData<T>.debounce(duration: Long = 1000L) = MediatorLiveData<T>().also { mld ->
    val source = this
    // Shared by every emission of this mediator, so a new emission can cancel the previous pending
    // publish.
    var job: Job? = null
    mld.addSource(source) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(duration)
            // Reads the source's value when the delay ends, not the value that started this job.
            mld.value = source.value
        }
    }
}

/**
 * Each entry is a Koin view model factory, so callers obtain these through Koin's view model
 * helpers.
 */
val viewModelModule = module {
    viewModel { PostLoginVM() }
    viewModel { GetConfigVM() }
    viewModel { PostLoginQuickDeviceVM() }
    viewModel { PostLoginGoogleVM() }
    viewModel { PostLoginFacebookVM() }
    viewModel { PostGetUserByAccessTokenVM() }
    viewModel { PostForgotPasswordVM() }
    viewModel { PostRegisterVM() }
    viewModel { GetDefinePackageVM() }
    viewModel { GetCreateTransVM() }
    viewModel { GetChargeToGameVM() }
    viewModel { PostCheckUpdateVM() }
    viewModel { PostIAPTrackVM() }
    viewModel { PostSyncAccountVM() }
}
