/*
 * Shows a dialog offering a rewarded ad for one server. The toolbar close control only dismisses
 * it, while the button dismisses it and passes the stored ServersDataObj to
 * baseInterface.showRewardedAd.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.DialogRewardedBinding
import dallevik.base.BaseDialog
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation
import dallevik.data.ServersDataObj

class ShowRewardedDialog(
    context: Context,
    val baseInterface: BaseInterface,
    val serversDataObj: ServersDataObj
) : BaseDialog(context) {
    private lateinit var binding: DialogRewardedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRewardedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Closing from the toolbar skips the ad, so baseInterface gets no call.
        binding.rewardedTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        binding.showRewardedadBtn.setOnClickListener {
            // The dialog closes before the ad request, which uses the server object given at
            // construction.
            dismiss()
            baseInterface.showRewardedAd(serversDataObj)
        }
        binding.showRewardedadBtn.springTouchAnimation()
    }

}
