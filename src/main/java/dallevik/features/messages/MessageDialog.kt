/*
 * Information dialog that shows a title and a message with a fixed acknowledgement button. That
 * button and the toolbar close button both simply dismiss the dialog, and no result is passed back
 * to the caller.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.R
import com.belvetec.ang.databinding.DialogMessageBinding
import dallevik.base.BaseDialog
import dallevik.common.springTouchAnimation

class MessageDialog(context: Context, val title:String, val message:String): BaseDialog(context) {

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
        // The label comes from the gotit string resource rather than from a caller-supplied action
        // as in CallbackMessageDialog.
        binding.messageActionBtn.text = context.getString(R.string.gotit)
        binding.messageActionBtn.setOnClickListener {
            dismiss()
        }
        binding.messageActionBtn.springTouchAnimation()
    }

}
