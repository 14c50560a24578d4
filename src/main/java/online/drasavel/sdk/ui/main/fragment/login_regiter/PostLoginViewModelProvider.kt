/*
 * On invocation, fetches PostLoginVM from Koin for the owner and returns it typed as ViewModel.
 * The optional qualifier and parameter builder pass straight through.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import online.drasavel.sdk.ui.view_model.user.PostLoginVM

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostLoginViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast requires the owner to be a Fragment and otherwise throws ClassCastException.
        return (owner as Fragment).getViewModel<PostLoginVM>(qualifier, parameters = parameters)
    }
}
