/*
 * Adapts FragmentTabLoginSdkBinding.inflate to a three-argument function type, so the login tab's
 * binding inflater can be passed around as a single shared function value. The inflater, container
 * and attach flag go straight through.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import android.view.LayoutInflater
import android.view.ViewGroup

import online.drasavel.sdk.databinding.FragmentTabLoginSdkBinding

internal object TabLoginSDKFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentTabLoginSdkBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentTabLoginSdkBinding {
        return FragmentTabLoginSdkBinding.inflate(inflater, container, attachToRoot)
    }
}
