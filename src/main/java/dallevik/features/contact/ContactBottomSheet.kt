/*
 * Shows a bottom sheet of contact buttons built from the about section of ConfigData. The website,
 * Telegram and Instagram buttons pass their links to openUrl, while the email button builds a send
 * intent. On Android 8.0 and later, each button also gets a tooltip, and all four get
 * springTouchAnimation once their listeners are set.
 */
package dallevik.features.contact

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.belvetec.ang.R
import com.belvetec.ang.databinding.BottomsheetContactBinding

import dallevik.base.BaseBottomSheet
import dallevik.common.springTouchAnimation
import dallevik.data.ConfigData

class ContactBottomSheet(context:Context, val configData: ConfigData): BaseBottomSheet(context) {
    /**
     * Assigned in onCreate, so reading it before onCreate throws.
     */
    private lateinit var binding:BottomsheetContactBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomsheetContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.contactTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        // tooltipText exists only from API 26, so older devices show no tooltips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Tooltips show the links without their scheme part
            binding.websiteBtn.tooltipText = configData.about.website.split("//")[1]
            binding.emailBtn.tooltipText = configData.about.email
            binding.telegramBtn.tooltipText = configData.about.telegram.split("//")[1]
            binding.instagramBtn.tooltipText = configData.about.instagram.split("//")[1]
        }
        binding.websiteBtn.setOnClickListener {
            openUrl(configData.about.website)
        }
        binding.emailBtn.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "*/*"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(configData.about.email))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            // The activity starts only if some app resolves the intent, so without an email app
            // the tap does nothing instead of throwing.
            if (emailIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(emailIntent)
            }

        }
        binding.telegramBtn.setOnClickListener {
            openUrl(configData.about.telegram)
        }
        binding.instagramBtn.setOnClickListener {
            openUrl(configData.about.instagram)
        }
        binding.websiteBtn.springTouchAnimation()
        binding.emailBtn.springTouchAnimation()
        binding.telegramBtn.springTouchAnimation()
        binding.instagramBtn.springTouchAnimation()
    }

}
