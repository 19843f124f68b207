/*
 * Shows a message in a dialog with an optional link button. onCreate inflates the layout, applies
 * cancelability, and wires the close button and the link before the dialog appears.
 */
package com.hotcodes.numberbox.features.messages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.DialogServerMessageBinding
import dallevik.base.BaseDialog
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation

/**
 * With isCancelable false, the close button finishes the host activity rather than dismissing,
 * like CallbackMessageBottomSheet.
 */
class ServerMessageDialog(
    context: Context,
    val baseInterface: BaseInterface,
    val text: String,
    val isCancelable: Boolean,
    val showUrl: Boolean,
    val url: String?
) : BaseDialog(context) {

    private lateinit var binding: DialogServerMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogServerMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This also decides whether the back key closes the dialog, not only the close button.
        setCancelable(isCancelable)

        binding.messageToolbar.closeToolbarBtnListener = View.OnClickListener {
            if (!isCancelable) {
                baseInterface.finishActivity()
            } else {
                dismiss()
            }
        }
        binding.messageText.text = text
        // The link button appears only when showUrl is set and url is non-null. Otherwise it is
        // GONE and takes no space.
        if (showUrl && url != null) {
            binding.urlBtn.visibility = View.VISIBLE
            binding.urlBtn.setOnClickListener {
                openUrl(url)
            }
            binding.urlBtn.springTouchAnimation()
        } else {
            binding.urlBtn.visibility = View.GONE
        }
    }

}
