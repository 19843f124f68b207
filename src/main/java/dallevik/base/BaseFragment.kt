/*
 * Base fragment with the view helpers, an injected ConfigRepository and a cached configData.
 * getConfig prefers the repository's live value and falls back to the locally stored config. When
 * neither exists, it navigates back to the splash screen and returns null, so callers must handle
 * null.
 */
package dallevik.base

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.belvetec.ang.R

import dallevik.data.ConfigData
import dallevik.features.messages.CallbackMessageBottomSheet
import dallevik.repository.config.ConfigRepository

import org.koin.android.ext.android.inject

abstract class BaseFragment: Fragment(), BaseView, BaseInterface {
    val configRepository by inject<ConfigRepository>()
    /**
     * Assigned only by getConfig; reading it before a successful call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configData: ConfigData
    /**
     * Null before the fragment's view is created or after it is destroyed, and then the BaseView
     * helpers do nothing.
     */
    override fun getRootView() = view as? ViewGroup
    override fun getViewContext() = requireContext()

    fun showConnectionErrorMessage(baseInterface: BaseInterface, cancelable: Boolean = true) {
        CallbackMessageBottomSheet(
            requireContext(),
            baseInterface,
            getString(R.string.connection_error),
            getString(R.string.connection_error_message),
            getString(R.string.tryagain),
            cancelable
        ).show()
    }

    fun backToSplash() {
        // Pops entries above splashFragment but keeps the splash itself, because inclusive is
        // false, and does not save their state.
        Navigation.findNavController(requireView()).popBackStack(R.id.splashFragment, false, false)
    }

    fun getConfig() : ConfigData? {
        val config = configRepository.configData.value
        if (config != null) {
            configData = config
            return configData
        }
        val localConfig = configRepository.getLocalConfig()
        if (localConfig == null) {
            backToSplash()
            return null
        } else {
            configData = localConfig
            return localConfig
        }
    }

    fun openUrl(url: String) {
        val intent =   Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Uses the nullable context, so a detached fragment skips the launch without error.
        context?.startActivity(intent)
    }
}
