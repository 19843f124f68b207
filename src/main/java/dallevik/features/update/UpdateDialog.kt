/*
 * Shows a dialog the user cannot dismiss: the toolbar's close button finishes the hosting activity
 * through baseInterface, and the update button passes appLink to openUrl.
 */
package dallevik.features.update

import android.content.Context
import android.os.Bundle
import android.view.View
import com.belvetec.ang.databinding.DialogUpdateBinding
import dallevik.base.BaseDialog
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation

class UpdateDialog(context: Context, val baseInterface: BaseInterface, val appLink: String) : BaseDialog(context) {
    private lateinit var binding: DialogUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do nothing, so the two buttons are the only ways out.
        setCancelable(false)

        binding = DialogUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ends the whole activity, not just this dialog.
        binding.updateTlb.closeToolbarBtnListener = View.OnClickListener { baseInterface.finishActivity() }
        binding.updateBtn.setOnClickListener { openUrl(appLink) }
        binding.updateBtn.springTouchAnimation()
    }
}
