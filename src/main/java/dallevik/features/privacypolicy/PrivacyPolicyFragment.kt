/*
 * Shows the bundled privacy policy HTML in a WebView. The toolbar close button ends the host
 * activity. Agreeing turns off the show-privacy-policy setting and goes back.
 */
package dallevik.features.privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvetec.ang.databinding.FragmentPrivacyBinding
import dallevik.base.BaseFragment
import dallevik.common.springTouchAnimation

class PrivacyPolicyFragment : BaseFragment() {

    private lateinit var binding: FragmentPrivacyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without attaching it to the container. The lateinit binding is
        // only assigned here, so onViewCreated relies on this having run first.
        binding = FragmentPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.privacyPolicyTlb.closeToolbarBtnListener = View.OnClickListener {
            requireActivity().finish()
        }

        binding.privacyWebview.settings.javaScriptEnabled = true
        binding.privacyWebview.settings.builtInZoomControls = false
        binding.privacyWebview.loadUrl("file:///android_asset/html/privacy.html")

        binding.agreePrivacyBtn.setOnClickListener {
            // The setting is stored before leaving, so the flag is already off once the previous
            // screen resumes.
            configRepository.setShowPrivacyPolicy(false)
            requireActivity().onBackPressed()
        }
        binding.agreePrivacyBtn.springTouchAnimation()
    }
}
