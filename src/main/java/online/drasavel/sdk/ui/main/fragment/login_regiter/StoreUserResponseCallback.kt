/*
 * Persists a successful user response through the host activity's user manager. It clears the
 * play-now login flag and resets the login-fail status to zero. Then it stores the user and
 * records its user name as the last one logged in.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.network.utils_network.ServiceResponse

internal class StoreUserResponseCallback(
    private val fragment: TabLoginSDKFragment
) : (ServiceResponse<UserModel>) -> Unit {
    override fun invoke(response: ServiceResponse<UserModel>) {
        fragment.getMainSDKActivity().userManager.storeLoginPlayNowStatus(false)
        fragment.getMainSDKActivity().userManager.storeLoginFailStatus(0)
        fragment.getMainSDKActivity().userManager.storeUser(response.data)
        fragment.getMainSDKActivity().userManager.storeUserNameLoginLast(response.data.userName)
    }
}
