/*
 * On each invocation, resolves PostGetUserByAccessTokenVM through Koin for the given owner and
 * returns it typed as plain ViewModel. The optional qualifier and parameter builder are passed
 * through unchanged.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import online.drasavel.sdk.ui.view_model.user.PostGetUserByAccessTokenVM

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostGetUserByAccessTokenViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast throws ClassCastException when the owner is not a Fragment.
        return (owner as Fragment).getViewModel<PostGetUserByAccessTokenVM>(qualifier, parameters = parameters)
    }
}
