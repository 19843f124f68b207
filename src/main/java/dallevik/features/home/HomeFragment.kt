package dallevik.features.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.ColorFilter
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.belvetec.ang.R
import com.belvetec.ang.databinding.FragmentHomeBinding
import com.belvetec.ang.util.AppConfig
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.belvetec.ang.viewmodel.MainViewModel
import dallevik.base.BaseFragment
import dallevik.common.APP_VERSION
import dallevik.common.DARK_THEME
import dallevik.common.FlowCompositeDisposable
import dallevik.common.Singelton
import dallevik.common.coroutineScope
import dallevik.common.coroutineScopeMain
import dallevik.common.currentDate
import dallevik.common.launch
import dallevik.common.springTouchAnimation
import dallevik.features.contact.ContactBottomSheet
import dallevik.features.messages.CallbackMessageDialog
import dallevik.features.messages.MessageDialog
import dallevik.features.messages.TelegramNoticeDialog
import dallevik.features.messages.VpnConnectionDialog
import dallevik.features.notifications.NotificationsBottomSheet
import dallevik.repository.ip.IpGetterRepository
import dallevik.repository.servers.ServersRepository
import java.net.URLDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Home screen fragment that starts and stops the VPN, mirrors its state in the UI and decides when
 * interstitial ads appear around connecting and disconnecting; configData and configRepository
 * used throughout come from BaseFragment.
 */
class HomeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every UI update below reads it, so none of them may run before the
     * view exists.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Passed to the IP fetch launches in getIp and disposed in onStop, so fetches started while
     * visible are tied to the started period.
     */
    val flowCompositeDisposable = FlowCompositeDisposable()
    val serversRepository: ServersRepository by inject()
    val ipGetterRepository: IpGetterRepository by inject()

    val mainViewModel: MainViewModel by viewModels()

    /**
     * Non-null only while the connecting dialog is on screen; onStop and the ad-load error path
     * read it as a sign that a connect is still waiting on its ad.
     */
    var vpnConnectingDialog: VpnConnectionDialog? = null
    var vpnDisconnectingDialog: VpnConnectionDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no config the method returns here, leaving no click listeners, no isRunning
        // observer and no drawer menu.
        configData = getConfig() ?: return


        // When the privacy policy must still be shown, navigation replaces the home setup; if
        // navigation throws, the empty catch falls through and home is set up as usual.
        if (configRepository.getShowPrivacyPolicy()) {
            try {
                requireView().findNavController()
                    .navigate(R.id.action_homeFragment_to_privacyPolicyFragment)
                return

            } catch (_: Throwable) {
            }
        }

        // With full_after_connect off, the ad is preloaded now so setConnectedState can show it at
        // once; loading is skipped when Singelton already holds an ad.
        if (!configData.ads.full_after_connect) {
            if (Singelton.interstitialAdLoader == null) {
                interstitialLoader()
            }
        }
        setup()
        setupMenu()
    }

    private fun setup() {

        mainViewModel.startListenBroadcast()

        getNotificationPermission()

        showMessages()


        // The badge appears only for a non-null, non-zero count; otherwise it keeps the visibility
        // set in the layout.
        if (configData.notifications != null) {
            if (configData.notifications != 0) {
                binding.notifBadge.visibility = View.VISIBLE
                binding.notifBadge.text = configData.notifications.toString()
            }
        }

        binding.menuBtn.setOnClickListener {
            binding.mainDrawer.open()
        }

        binding.notificationsBtn.setOnClickListener {
            NotificationsBottomSheet(requireContext(), this, configData).show()
        }

        binding.chooseServerBtn.setOnClickListener {
            // Compared with ==, so only an explicit false blocks switching servers while
            // connected; true or null lets navigation go ahead.
            if (configData.ads.after_connect == false) {
                if (mainViewModel.isRunning.value == true) {
                    showSnackbar(getString(R.string.turnoff_vpn))
                    return@setOnClickListener
                }
            }
            try {
                requireView().findNavController()
                    .navigate(R.id.action_homeFragment_to_serversFragment)
            } catch (_: Throwable) {

            }
        }

        // Restores the label of a stored server choice; with none stored the layout text stays.
        val serverSelected = serversRepository.getServerSelected()
        if (serverSelected != null) binding.selectedServerTxt.text = serverSelected.name


        binding.startVpnBtn.setOnClickListener {
            // VpnService.prepare returns an intent only while user consent is missing; in that
            // case startVpn runs from requestVpnPermission after RESULT_OK instead of here.
            val intent = VpnService.prepare(requireContext())
            if (intent != null) {
                requestVpnPermission.launch(intent)
            } else {
                startVpn()
            }
        }

        binding.stopVpnBtn.setOnClickListener {
            // Disconnect goes through a confirmation dialog that receives this fragment;
            // callbackMessageAction below is the override that carries out the disconnect.
            CallbackMessageDialog(
                requireContext(),
                this,
                getString(R.string.system_message),
                getString(R.string.disconnect_question),
                getString(R.string.disconnect)
            ).show()
        }

        binding.stopVpnBtn.springTouchAnimation()
        binding.startVpnBtn.springTouchAnimation()
        binding.notificationsBtn.springTouchAnimation()
        binding.menuBtn.springTouchAnimation()


        mainViewModel.isRunning.observe(viewLifecycleOwner) {
            // On true the label comes from the remarks of the first stored server config, and any
            // throw there is swallowed so the connected UI is still applied.
            if (it) {

                try {
                    if (MmkvManager.decodeServerList().isNotEmpty()) {
                        val config = MmkvManager.decodeServerConfig(
                            MmkvManager.decodeServerList()[0]
                        )

                        if (config != null) {
                            binding.selectedServerTxt.text = config.remarks
                        }
                    }
                } catch (_: Throwable) {
                }
                setConnectedState()

            } else {
                // A false value resets the UI only when Singelton records a running VPN, so an
                // initial false while nothing was running leaves the selected server in place.
                if (Singelton.vpnIsRunning) {
                    setIdleState()
                }
            }
        }

    }

    private fun setupMenu() {

        // The switch starts from the stored theme; the click handler flips it by hand and passes
        // its state before the click, so leaving dark mode calls changeThemeTimer(true).
        var darkMode = configRepository.getTheme() == DARK_THEME
        if (darkMode) {
            binding.menuItems.darkmodeSwitch.isChecked = true
        }


        binding.menuItems.darkmodeBtn.setOnClickListener {
            val switch = binding.menuItems.darkmodeSwitch
            if (switch.isChecked) {
                switch.isChecked = false
                changeThemeTimer(true)
            } else {
                switch.isChecked = true
                changeThemeTimer(false)
            }
        }

        binding.menuItems.contactBtn.setOnClickListener {
            binding.mainDrawer.close()
            ContactBottomSheet(requireContext(), configData).show()
        }

        binding.menuItems.privacyBtn.setOnClickListener {
            binding.mainDrawer.close()
            // The URL is website, "/", then the privacy path: website "site" and privacy "policy"
            // give "site/policy".
            openUrl(configData.about.website + "/" + configData.about.privacy)
        }

        binding.menuItems.rateBtn.setOnClickListener {
            binding.mainDrawer.close()
            openUrl(configData.link)
        }


        binding.menuItems.shareBtn.setOnClickListener {
            binding.mainDrawer.close()
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, configData.link)
                type = "text/plain"
            }
            // Started directly, without a chooser, from the fragment's context.
            requireContext().startActivity(sendIntent)
        }


        binding.menuItems.versionTxt.text = getString(R.string.version) + " : $APP_VERSION"
    }

    private fun changeThemeTimer(modeDark: Boolean) {
        // The theme change runs in coroutineScope, so the click handler returns right away.
        coroutineScope.launch {
            applyThemeWithDelay(modeDark)
        }
    }


    fun showMessages() {
        // Runs once per Singelton.showMessage, which is cleared at the end so later home screens
        // skip both dialogs; the Telegram notice appears when no date is stored or the stored date
        // differs from currentDate().
        if (Singelton.showMessage) {
            if (configData.limit.is_limit) {
                MessageDialog(
                    requireContext(),
                    getString(R.string.system_message),
                    configData.limit.limit_message,
                ).show()
            }
            if (configData.telegram_dialog) {
                val date = configRepository.getTelegramNoticeDate()

                if (date != null) {
                    if (date != currentDate()) {
                        TelegramNoticeDialog(requireContext(), configData).show()
                    }
                } else {
                    TelegramNoticeDialog(requireContext(), configData).show()
                }
            }
            Singelton.showMessage = false
        }
    }


    fun interstitialLoader(showAfterLoad: Boolean = false, disconnect: Boolean = false) {
        // An in-flight load returns at once, and disabled ads return without touching any flag;
        // interstitialLoading is set before the load and cleared here only on a synchronous
        // failure.
        if (Singelton.interstitialLoading) return
        if (!configData.ads.show || !configData.ads.show_interstitial) return

        Singelton.interstitialLoading = true
        try {
            InterstitialAd.load(
                requireContext(),
                URLDecoder.decode(configData.ads.interstitial, "UTF-8"),
                AdRequest.Builder().build(),
                InterstitialLoaderCallback(showAfterLoad, this, disconnect)
            )
        } catch (_: Throwable) {
            Singelton.interstitialLoading = false
            // On failure with a connect still waiting, the ad is marked shown and showInterstitial
            // runs, which shows an ad already held or otherwise calls stopVpn, and the connecting
            // dialog is closed.
            if (showAfterLoad) {
                if (vpnConnectingDialog != null) {
                    configRepository.setShowedInterstitial(true)
                    showInterstitial(true, disconnect)
                    vpnConnectingDialog?.dismiss()
                    vpnConnectingDialog = null
                }
            }
        }

    }

    /**
     * With an ad held it is shown with an InterstitialAdCallback carrying disconnect; with none,
     * stopVpn runs whatever disconnect says.
     */
    fun showInterstitial(showAfterLoad: Boolean = false, disconnect: Boolean = false) {

        val interstitialAd = Singelton.interstitialAdLoader
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = InterstitialAdCallback(disconnect, this)
            interstitialAd.show(requireActivity())
        } else {
            stopVpn()
        }
    }

    /**
     * Registered as a property initializer, since registerForActivityResult must be called before
     * the fragment is created; a denied consent leaves the UI unchanged.
     */
    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            startVpn()
        }
    }

    fun changeLottieColorFilter(color: Int) {
        val colorFilter = SimpleColorFilter(ContextCompat.getColor(requireContext(), color))
        // "**" matches every layer, so the whole animation takes the one color.
        val keyPath = KeyPath("**")
        val callback = LottieValueCallback<ColorFilter>(colorFilter)
        binding.connectionLottie.addValueCallback(
            keyPath,
            LottieProperty.COLOR_FILTER,
            callback
        )
    }

    /**
     * Maps the int "key" extra to UI state: running or start success give the connected UI, not
     * running, stop success or start failure the idle UI, and values matching none of the five
     * change nothing.
     */
    val vpnBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.getIntExtra("key", 0)) {
                    AppConfig.MSG_STATE_RUNNING -> {
                        setConnectedState()
                    }

                    AppConfig.MSG_STATE_START_SUCCESS -> {
                        setConnectedState()
                    }

                    AppConfig.MSG_STATE_NOT_RUNNING -> {
                        setIdleState()
                    }

                    AppConfig.MSG_STATE_STOP_SUCCESS -> {
                        setIdleState()
                    }

                    AppConfig.MSG_STATE_START_FAILURE -> {
                        setIdleState()
                    }
                }

                // The filter registered in onStart admits only ACTION_ACTIVITY, so this holds for
                // every intent from that registration; the "timer" extra, when present, replaces
                // the timer text.
                if (intent.action == AppConfig.ACTION_ACTIVITY) {
                    val extra = intent.extras
                    if (extra != null) {
                        val extraTimer = extra.getString("timer")
                        if (extraTimer != null) {
                            try {
                                binding.vpnTimerTxt.text = extraTimer
                            } catch (_: Throwable) {
                            }
                        }

                    }
                }
            }
        }
    }

    private fun getNotificationPermission() {
        // The runtime notification permission exists only from API 33; older versions skip the
        // request, and request code 0 is not handled in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    0
                )
            }
        }
    }


    fun startVpn() {
        // Reset so idle transitions after this connect clear the selected server unless the flag
        // is set again.
        Singelton.stopVpnFromServers = false
        val server = serversRepository.getServerSelected()
        if (server != null) {
            // Dims the view to 0.5 while connecting; the connected and idle states bring alpha
            // back to 1.
            setChangingState()
            try {
                // This catch only covers launching the coroutine. Errors thrown inside
                // connectVpn are not caught here.
                coroutineScope.launch {
                    connectVpn(server)
                }
            } catch (_: Exception) {
                setIdleState()
                showSnackbar(getString(R.string.invalid_server))
            }
        } else {
            showSnackbar(getString(R.string.choose_server_message))
        }
    }

     /**
      * Stops the service and switches to the idle UI at once, without waiting for a stop
      * broadcast.
      */
     fun stopVpn() {
        Utils.stopVService(requireContext())
        setIdleState()
    }

    fun getIp(){
        try {
            // The isAdded check and the string lookups come before post because getString needs an
            // attached context; the catch covers only scheduling, and the text and fetch run later
            // on the view's message queue.
            if (!isAdded)return

            val your_ip = getString(R.string.your_ip)
            val getting_ip = getString(R.string.getting_ip)
            val on_error = getString(R.string.error)

            binding.userIpTxt.post {
                binding.userIpTxt.text = "$your_ip $getting_ip"

                coroutineScope.launch(flowCompositeDisposable) {
                    fetchIp(your_ip, on_error)
                }
            }
        }catch (_:Throwable){}
    }

    override fun onStart() {
        super.onStart()
        // The flag overload is used from API 33, where it exists; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                vpnBroadcastReceiver,
                IntentFilter(AppConfig.ACTION_ACTIVITY),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireContext().registerReceiver(
                vpnBroadcastReceiver,
                IntentFilter(AppConfig.ACTION_ACTIVITY)
            )
        }
        // The IP label is refreshed on every start.
        getIp()
    }

    override fun onStop() {
        super.onStop()

        // Leaving while a connect still waits on its ad closes the dialog and stops the VPN, so
        // that connect does not stay up.
        if (vpnConnectingDialog != null) {
            vpnConnectingDialog?.dismiss()
            vpnConnectingDialog = null
            stopVpn()

        }
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(vpnBroadcastReceiver)
        flowCompositeDisposable.dispose()
    }


    fun setIdleState() {
        Singelton.vpnIsRunning = false

        // The IP data is cleared before getIp refetches, and the timer text is reset; the selected
        // server is cleared unless stopVpnFromServers is set.
        ipGetterRepository.ipData.setValue(null)
        getIp()
        binding.connectionView.animate().alpha(1f).setDuration(500).start()

        binding.startVpnBtn.visibility = View.VISIBLE
        binding.stopVpnBtn.visibility = View.GONE

        changeLottieColorFilter(R.color.red)
        binding.connectionShieldImg.setImageResource(R.drawable.ic_shield_close)

        binding.connectionTxt.text = getString(R.string.disconnected)

        binding.vpnTimerTxt.text = "00 : 00 : 00"

        if (!Singelton.stopVpnFromServers) {
            binding.selectedServerTxt.text = getString(R.string.choose_server)
            serversRepository.removeServerSelected()
        }
    }

    fun setConnectedState() {


        // The ad path runs only when after_connect is exactly true, no rewarded ad was seen and no
        // interstitial is recorded as shown; without full_after_connect the preloaded ad is shown
        // at once, or stopVpn runs if none is held.
        if (configData.ads.after_connect == true && !Singelton.seenRewarded) {
            if (!configRepository.getShowedInterstitial()) {
                if (!configData.ads.full_after_connect) {
                    configRepository.setShowedInterstitial(true)
                    showInterstitial()
                } else {
                    // Skipped while a load is running, so repeated connected broadcasts do not
                    // stack dialogs; the dialog closes after connecting_delay milliseconds on the
                    // main scope while the load runs with showAfterLoad true.
                    if (!Singelton.interstitialLoading) {
                        vpnConnectingDialog = VpnConnectionDialog(requireContext(), true)
                        vpnConnectingDialog?.show()
                        coroutineScope.launch {
                            delay(configData.ads.connecting_delay)
                            configRepository.setShowedInterstitial(true)
                            coroutineScopeMain { dismissConnectingDialog() }
                        }
                        interstitialLoader(true)
                    }
                }
            }
        }


        // Set after the ad handling; the isRunning observer in setup reads this flag before
        // falling back to the idle UI.
        Singelton.vpnIsRunning = true

        // Cleared before refetching, so the label does not keep the address from before
        // connecting.
        ipGetterRepository.ipData.setValue(null)
        getIp()

        binding.connectionView.animate().alpha(1f).setDuration(500).start()
        binding.startVpnBtn.visibility = View.GONE
        binding.stopVpnBtn.visibility = View.VISIBLE

        changeLottieColorFilter(R.color.green)
        binding.connectionShieldImg.setImageResource(R.drawable.ic_shield_check)

        binding.connectionTxt.text = getString(R.string.connected)


    }

    /**
     * Only dims the view; buttons and texts stay as they were until setConnectedState or
     * setIdleState runs.
     */
    fun setChangingState() {
        binding.connectionView.animate().alpha(0.5f).setDuration(500).start()
    }

    override fun setGoneNotificationBadge() {
        binding.notifBadge.visibility = View.GONE
    }


    override fun callbackMessageAction() {
        // With full_after_connect and before_disconnect both set, an ad load is started with
        // disconnect=true if none is held, and a disconnecting dialog stays for
        // disconnecting_delay milliseconds before finishVpnDisconnect runs on the main scope;
        // otherwise stopVpn runs at once.
        if (configData.ads.full_after_connect && configData.ads.before_disconnect) {
            if (Singelton.interstitialAdLoader == null) {
                interstitialLoader(disconnect = true)
            }
            vpnDisconnectingDialog = VpnConnectionDialog(requireContext(), false)
            vpnDisconnectingDialog?.show()
            coroutineScope.launch {
                delay(configData.ads.disconnecting_delay)
                coroutineScopeMain { finishVpnDisconnect() }
            }
        } else {
            stopVpn()
        }
    }

}
