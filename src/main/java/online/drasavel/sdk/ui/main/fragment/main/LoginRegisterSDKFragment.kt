/*
 * Hosts the login and register tabs in a ViewPager and acts as the entry point the activity uses
 * to reach them. initValue shows the progress bar, builds the pager and hides the bar again if the
 * activity already holds a config. Later config arrivals and activity results come in through
 * setConfigApp and handleResult, which look up the tab fragments by their adapter tag in
 * childFragmentManager and forward the call. A tap counter on the version label reveals the SDK
 * version text for about one second.
 */
package online.drasavel.sdk.ui.main.fragment.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.databinding.FragmentLoginRegisterSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.adapter.ListPagerSDKAdapter
import online.drasavel.sdk.ui.base.BaseFragmentSDK
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabLoginSDKFragment
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabRegisterSDKFragment
import online.drasavel.sdk.utils.checkNull

class LoginRegisterSDKFragment : BaseFragmentSDK<FragmentLoginRegisterSdkBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginRegisterSdkBinding
        get() = FragmentLoginRegisterSdkBinding::inflate

    private lateinit var adapterViewPager: ListPagerSDKAdapter

    override fun initValue(view: View, savedInstanceState: Bundle?) {
        init()
        initAPI()
        // The pager must be built before setConfigApp or handleResult run, because both read the
        // lateinit adapter and would throw before it is set.
        initViewPager()

        // Covers a config that loaded before this fragment, since no later setConfigApp call would
        // clear the spinner shown in init.
        if (getMainSDKActivity().config != null) {
            binding.pgbLoading.visibility = View.GONE
        }
    }

    private fun init() {
        binding.pgbLoading.visibility = View.VISIBLE
        binding.tvSDKVer.text = "SampleSDK v.${SDKManager.versionNameSDK}".checkNull()
        // More than five taps on the version label briefly reveal the SDK version
        binding.tvVer.setOnClickListener {
            enableShowVersion += 1
            // The sixth tap is the first to pass this check; any further tap before the timer ends
            // starts another timer.
            if (enableShowVersion > 5) {
                binding.tvSDKVer.visibility = View.VISIBLE
                countdown()
            }
        }
    }

    /**
     * Counts taps on the version label and is reset to zero only when the countdown finishes.
     */
    var enableShowVersion = 0

    private fun countdown() {
        // Interval equals duration, so onTick has no work and onFinish fires once, after about one
        // second.
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                binding.tvSDKVer.visibility = View.INVISIBLE
                enableShowVersion = 0
            }
        }.start()
    }

    fun setConfigApp(
        config: ConfigModel,
        typeGetConfig: String
    ) {
        // The safe casts skip a tab silently if its fragment is not created yet or has another
        // type.
        binding.pgbLoading.visibility = View.GONE
        (childFragmentManager.findFragmentByTag(
            adapterViewPager.getTabFragmentTag(
                0
            )
        ) as? TabLoginSDKFragment)?.setConfigApp(config, typeGetConfig)
        (childFragmentManager.findFragmentByTag(
            adapterViewPager.getTabFragmentTag(
                1
            )
        ) as? TabRegisterSDKFragment)?.setConfigApp(config, typeGetConfig)
    }

    private fun initViewPager() {
        adapterViewPager =
            ListPagerSDKAdapter(
                childFragmentManager,
                context,
                binding.viewPager.id
            )
        binding.viewPager.adapter = adapterViewPager
        // Pages within two positions of the current one stay alive, so tab lookups by tag keep
        // finding them.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    fun changeViewPagerByPosition(position: Int) {
        binding.viewPager.setCurrentItem(position, true)
    }

    /**
     * Only the login tab at position 0 receives activity results.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (childFragmentManager.findFragmentByTag(
            adapterViewPager.getTabFragmentTag(
                0
            )
        ) as? TabLoginSDKFragment)?.handleResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the fragment still has its view and context.
        hideKeyboard()
        super.onDestroy()
    }

    private fun initAPI() {

    }

    companion object {
        fun newInstance() =
            LoginRegisterSDKFragment()
                .apply {
                    // Arguments are an empty Bundle, so no state is passed in.
                    arguments = Bundle()
                }

    }
}
