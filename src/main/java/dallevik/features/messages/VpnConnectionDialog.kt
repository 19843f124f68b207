/*
 * Status dialog shown while a VPN connection starts or stops; the connecting flag chooses which
 * message it shows.
 */
package dallevik.features.messages

import android.content.Context
import android.os.Bundle
import com.belvetec.ang.R
import com.belvetec.ang.databinding.DialogVpnConnectionBinding
import dallevik.base.BaseDialog

class VpnConnectionDialog(context: Context, val connecting:Boolean): BaseDialog(context) {

    private lateinit var binding:DialogVpnConnectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVpnConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (connecting){
            binding.messageContentTxt.text = context.getString(R.string.vpn_connecting)
        }else{
            binding.messageContentTxt.text = context.getString(R.string.vpn_disconnecting)
        }
        // It cannot be cancelled by back press or outside touch, and this class sets no close
        // listener, so it stays until the caller dismisses it.
        setCancelable(false)
    }

}
