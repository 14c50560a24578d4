/*
 * A single shared no-argument callback whose invoke returns without doing anything.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

internal object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
