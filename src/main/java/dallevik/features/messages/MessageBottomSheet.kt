/*
 * Bottom sheet for an information-only message. It shows a title and some text, and its toolbar
 * close button is the only control that dismisses it from inside the layout.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.BottomsheetMessageBinding
import dallevik.base.BaseBottomSheet

class MessageBottomSheet(context: Context, val title:String, val message:String): BaseBottomSheet(context){

    private lateinit var binding:BottomsheetMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomsheetMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.messageTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        binding.messageTlb.titleToolbar = title
        binding.messageContentTxt.text = message
        // The shared message layout includes an action button. Setting it to GONE also removes the
        // space it takes, so no button is left with empty text and no listener.
        binding.messageActionBtn.visibility = View.GONE

    }

}
