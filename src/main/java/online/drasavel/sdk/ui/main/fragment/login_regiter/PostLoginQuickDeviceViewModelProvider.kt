/*
 * Resolves PostLoginQuickDeviceVM from Koin each time it is invoked, scoped to the stored owner,
 * and returns it as a ViewModel. The nullable qualifier and parameter supplier are forwarded as
 * given.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import online.drasavel.sdk.ui.view_model.user.PostLoginQuickDeviceVM

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostLoginQuickDeviceViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast throws ClassCastException if the owner is not a Fragment.
        return (owner as Fragment).getViewModel<PostLoginQuickDeviceVM>(qualifier, parameters = parameters)
    }
}
