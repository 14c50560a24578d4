/*
 * Wraps a finished login response as a no-argument callback; running it hands the response's user
 * data to the fragment's onLoginSuccess.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.network.utils_network.ServiceResponse

internal class LoginSuccessCallback(
    private val fragment: TabLoginSDKFragment,
    private val response: ServiceResponse<UserModel>
) : () -> Unit {
    override fun invoke() {
        fragment.onLoginSuccess(response.data)
    }
}
