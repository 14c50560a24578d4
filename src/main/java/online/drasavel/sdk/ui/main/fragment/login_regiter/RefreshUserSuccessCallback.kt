/*
 * Wraps a refreshed user response as a no-argument callback. Running it sends the response's user
 * data to the same onLoginSuccess handler that the login path uses.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.network.utils_network.ServiceResponse

internal class RefreshUserSuccessCallback(
    private val fragment: TabLoginSDKFragment,
    private val response: ServiceResponse<UserModel>
) : () -> Unit {
    override fun invoke() {
        fragment.onLoginSuccess(response.data)
    }
}
