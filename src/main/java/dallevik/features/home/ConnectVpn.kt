/*
 * Turns a server's config into a V2Ray connection and manages interstitial ad state around the
 * connect. Configs starting with the JSON prefix are parsed as JSON and stored as a custom config
 * named by its entryDomain field, while any other config is parsed and imported directly.
 * Singelton.configType is set during parsing and read again later to pick the import branch. If
 * parsing returns null or the JSON import throws, the fragment goes back to idle and shows an
 * invalid-server snackbar without starting the service.
 */
package dallevik.features.home

import androidx.lifecycle.lifecycleScope

import com.belvetec.ang.R
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.MmkvManager

import dallevik.common.ANY
import dallevik.common.APP_NAME
import dallevik.common.BASE_CONFIG
import dallevik.common.JSON
import dallevik.common.Singelton
import dallevik.common.coroutineScopeMain
import dallevik.data.ServersDataObj

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

suspend fun HomeFragment.connectVpn(connectedServer: ServersDataObj) {
    val result: Any?
    if (connectedServer.config.startsWith(JSON)) {
        Singelton.configType = JSON
        result = AngConfigManager.parseJsonConfig(connectedServer.config)
    } else {
        Singelton.configType = ANY
        result = AngConfigManager.parseConfig(connectedServer.config)
    }
    // With after_connect ads the shown flag is cleared so an ad can appear after connecting;
    // otherwise an interstitial is shown now on the main scope, unless a rewarded ad was already
    // seen.
    if (configData.ads.after_connect) {
        configRepository.removeShowedInterstitial()
    } else if (!Singelton.seenRewarded) {
        coroutineScopeMain {
            showInterstitial()
        }
    }
    if (result != null) {
        // Clear previously stored servers and custom configs
        MmkvManager.removeAllServer()
        MmkvManager.removeCustomConfig()
        if (Singelton.configType == JSON) {
            try {
                // A failed cast, invalid JSON or a missing entryDomain key all land in the catch,
                // which resets to idle and returns before the service is started.
                val raw = result as String
                val json = JSONObject(raw)
                val name = json.getString("entryDomain")
                AngConfigManager.importConfig(BASE_CONFIG, APP_NAME, null, connectedServer.name)
                MmkvManager.importCustomConfig(raw, name)
            } catch (_: Throwable) {
                lifecycleScope.launch(Dispatchers.Main) { setIdleState() }
                showSnackbar(getString(R.string.invalid_server))
                return
            }
        } else {
            AngConfigManager.importConfig(connectedServer.config, APP_NAME, null)
        }
        // Start the V2Ray service for both custom & server configs
        V2RayServiceManager.startV2Ray(requireContext())

        // Only when both after-connect flags are set are the shown flag and the shared loader
        // state reset, so a fresh interstitial can be loaded.
        if (configData.ads.after_connect && configData.ads.full_after_connect) {
            configRepository.setShowedInterstitial(false)
            Singelton.interstitialAdLoader = null
            Singelton.interstitialLoading = false
        }
    } else {
        lifecycleScope.launch(Dispatchers.Main) { setIdleState() }
        showSnackbar(getString(R.string.invalid_server))
    }
}
