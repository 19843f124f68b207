/*
 * Bottom sheet that shows a title, a message and one action button, and reports a press of that
 * button to the caller through BaseInterface.callbackMessageAction. The cancelable flag also
 * decides what the toolbar close button does.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.BottomsheetMessageBinding
import dallevik.base.BaseBottomSheet
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation

class CallbackMessageBottomSheet(context: Context,val baseInterface: BaseInterface, val title:String, val message:String, val action:String,val cancelable:Boolean=true): BaseBottomSheet(context) {

    private lateinit var binding:BottomsheetMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomsheetMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When not cancelable, back presses and outside touches cannot dismiss the sheet, so the
        // close button calls finishActivity instead of only dismissing.
        setCancelable(cancelable)

        binding.messageTlb.closeToolbarBtnListener = View.OnClickListener {
            if(!cancelable){
                baseInterface.finishActivity()
            }else{
                dismiss()
            }
        }
        binding.messageTlb.titleToolbar = title
        binding.messageContentTxt.text = message
        binding.messageActionBtn.text = action
        binding.messageActionBtn.setOnClickListener {
            // The sheet is dismissed before the callback runs, so the callback starts with this
            // sheet already closing.
            dismiss()
            baseInterface.callbackMessageAction()
        }
        binding.messageActionBtn.springTouchAnimation()
    }
}
