/*
 * Dialog version of the callback message. The action button closes the dialog and then calls
 * BaseInterface.callbackMessageAction, while the close button only dismisses. It has no cancelable
 * flag, so it keeps BaseDialog's cancel behaviour.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.DialogMessageBinding
import dallevik.base.BaseDialog
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation

class CallbackMessageDialog(context: Context, val baseInterface: BaseInterface, val title:String, val message:String, val action:String): BaseDialog(context) {

    private lateinit var binding:DialogMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.messageTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        binding.messageTlb.titleToolbar = title
        binding.messageContentTxt.text = message
        binding.messageActionBtn.text = action
        binding.messageActionBtn.setOnClickListener {
            // The dialog is dismissed before the callback, in the same order as the bottom-sheet
            // version.
            dismiss()
            baseInterface.callbackMessageAction()
        }
        binding.messageActionBtn.springTouchAnimation()
    }

}
