/*
 * Each call resolves PostLoginFacebookVM from Koin against the owner and returns it as a plain
 * ViewModel. The nullable qualifier and parameter builder go to getViewModel untouched.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import online.drasavel.sdk.ui.view_model.user.PostLoginFacebookVM

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostLoginFacebookViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast to Fragment fails with ClassCastException for any other kind of LifecycleOwner.
        return (owner as Fragment).getViewModel<PostLoginFacebookVM>(qualifier, parameters = parameters)
    }
}
