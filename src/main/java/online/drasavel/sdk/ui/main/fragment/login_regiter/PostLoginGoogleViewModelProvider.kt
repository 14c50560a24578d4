/*
 * Invoking this resolves PostLoginGoogleVM via Koin for the stored owner and returns it as a
 * ViewModel. The optional qualifier and parameters are forwarded as given.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import online.drasavel.sdk.ui.view_model.user.PostLoginGoogleVM

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostLoginGoogleViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner must be a Fragment, or the cast throws ClassCastException.
        return (owner as Fragment).getViewModel<PostLoginGoogleVM>(qualifier, parameters = parameters)
    }
}
