package online.drasavel.sdk.ui.main.fragment.login_regiter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

import online.drasavel.sdk.ui.SDKManager

// Shows the debug log whenever both debug triggers are active at the same time.
internal suspend fun TabLoginSDKFragment.observeDebugRights(
    valueDebugRight: MutableStateFlow<Boolean>,
    valueDebugLeft: MutableStateFlow<Boolean>
) {
    // Fires each time the pair becomes both true. StateFlows never complete, so this suspends
    // until its scope is cancelled.
    combine(valueDebugRight, valueDebugLeft) { right, left -> right && left }
        .filter { it }
        .collect { SDKManager.debugLog(getMainSDKActivity()) }
}
