/*
 * Dialog that invites the user to a channel whose link is read from configData.about.telegram. The
 * join button dismisses the dialog and opens that link. The dismiss listener saves the current
 * date through configRepository when the user has ticked the checkbox.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.DialogTelegramNoticeBinding
import dallevik.base.BaseDialog
import dallevik.common.currentDate
import dallevik.common.springTouchAnimation
import dallevik.data.ConfigData

class TelegramNoticeDialog(context: Context, val configData:ConfigData): BaseDialog(context) {

    private lateinit var binding:DialogTelegramNoticeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTelegramNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.telegramNoticeTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        binding.joinChannelBtn.setOnClickListener {
            dismiss()
            openUrl(configData.about.telegram)
        }
        // The listener runs on every way the dialog can close (close button, join button or
        // cancel), so a ticked box is saved however the dialog ends.
        setOnDismissListener {
            if (binding.dontShowCheck.isChecked){
                configRepository.setTelegramNoticeDate(currentDate())
            }
        }
        binding.joinChannelBtn.springTouchAnimation()
    }

}
