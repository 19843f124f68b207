/*
 * Runs the splash screen: after the view exists, each start fetches a base URL, switches the
 * real-time API client to it when it is valid, then loads the remote config and sends the user to
 * an update dialog, a server message or the home screen. Both requests are launched on a
 * background coroutine scope and registered with flowCompositeDisposable, and every UI change goes
 * through coroutineScopeMain. onStop disposes that container, and the next onStart runs the whole
 * sequence again. With no internet connection, or when the config request fails, a connection
 * error message is shown instead.
 */
package dallevik.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController

import com.hotcodes.numberbox.features.messages.ServerMessageDialog
import com.tencent.mmkv.MMKV
import com.belvetec.ang.R
import com.belvetec.ang.databinding.FragmentSplashBinding
import com.belvetec.ang.util.AppConfig

import dallevik.base.BaseFragment
import dallevik.common.DARK_THEME
import dallevik.common.FlowCompositeDisposable
import dallevik.common.coroutineScope
import dallevik.common.coroutineScopeMain
import dallevik.common.isInternetConnected
import dallevik.common.isValidUrlWithSlash
import dallevik.common.launch
import dallevik.data.ConfigData
import dallevik.features.update.UpdateDialog
import dallevik.repository.servers.ServersRepository
import dallevik.service.api.RealTimeApiServices
import dallevik.service.api.serverApiServiceInstance

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

import org.koin.android.ext.android.inject

class SplashFragment: BaseFragment() {

    private lateinit var binding: FragmentSplashBinding
    /**
     * Set in onViewCreated so onStart only starts loading once binding has been inflated.
     */
    var viewCreated = false
    val serversRepository: ServersRepository by inject()
    val flowCompositeDisposable = FlowCompositeDisposable()
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true

        // In the dark theme the light app icon is used, and otherwise the regular one.
        val darkMode = configRepository.getTheme() == DARK_THEME
        if (darkMode)
            binding.appImg.setImageResource(R.drawable.ic_app_light)
        else
            binding.appImg.setImageResource(R.drawable.ic_app)
    }

    override fun onStart() {
        super.onStart()
        if (viewCreated){

            getAppDomainName()
        }
    }

    private fun getAppDomainName(){
        coroutineScope.launch(flowCompositeDisposable){
            configRepository
                .baseUrl()
                .catch {
                    coroutineScopeMain {
                        setup()
                    }
                }
                .collect {
                    coroutineScopeMain {
                        // Only a URL that passes isValidUrlWithSlash is stored and swapped into
                        // RealTimeApiServices, and setup runs in both cases.
                        if (it.isValidUrlWithSlash()){
                            configRepository.setBaseUrl(it)
                            RealTimeApiServices.serverBaseUrl = it
                            RealTimeApiServices.apiService = serverApiServiceInstance(it)
                        }

                        setup()
                    }
                }
        }
    }

    private fun setup(){
        if (!requireContext().isInternetConnected()){
            showConnectionErrorMessage(this, false)
            return
        }

        // The selected server is cleared before each config load.
        serversRepository.removeServerSelected()

        binding.splashProgress.visibility = View.VISIBLE

        coroutineScope.launch(flowCompositeDisposable){
            configRepository
                .config(notificationDate = configRepository.getLastDateNotif())
                .onCompletion {
                    coroutineScopeMain {
                        binding.splashProgress.visibility = View.INVISIBLE
                    }
                }
                .catch {
                    coroutineScopeMain {
                        showConnectionErrorMessage(this@SplashFragment, false)
                    }
                }
                .collect { data ->
                    // The server's bypass list (one entry per line) becomes the per-app proxy set
                    settingsStorage?.encode(AppConfig.PREF_PER_APP_PROXY_SET, (data.bypass_tunnel ?: "").split("\n").toSet())
                    coroutineScopeMain {
                        startApp(data)
                    }
                }
        }
    }

    fun startApp(configData: ConfigData){
        // The config is posted to observers before any branch, including the update branch.
        configRepository.configData.postValue(configData)

        // An update wins: the config is not saved locally and home is not opened from here.
        if (configData.update != null)
            UpdateDialog(
                requireContext(),
                this,
                configData.link
            ).show()
        else{
            configRepository.setLocalConfig(configData)
            if (configData.message.show){
                ServerMessageDialog(
                    requireContext(),
                    baseInterface = this,
                    configData.message.text,
                    configData.message.is_cancelable,
                    configData.message.show_url,
                    configData.message.url
                ).apply {
                    // Only a cancelable message opens home when it is dismissed, and a
                    // non-cancelable one sets no dismiss listener here.
                    if (configData.message.is_cancelable)
                        setOnDismissListener {
                            startHome()
                        }
                }.show()
            }else
                startHome()
        }
    }


    fun startHome(){
        // runCatching discards failures, for example when the view is gone or the navigation
        // action is not valid from the current destination.
        runCatching {
            requireView().findNavController().navigate(R.id.action_splashFragment_to_homeFragment)
        }
    }

    override fun callbackMessageAction() {
        // Re-runs only setup, without fetching the base URL again.
        setup()
    }

    override fun finishActivity() {
        requireActivity().finish()
    }

    override fun onStop() {
        // Disposed before super.onStop so that work launched from this screen is released when it
        // stops.
        flowCompositeDisposable.dispose()
        super.onStop()
    }
}
