/*
 * Plain dialog using the app's dialog style and background, with an injected ConfigRepository and
 * a helper that opens a URL in an external viewer.
 */
package dallevik.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.belvetec.ang.R

import dallevik.repository.config.ConfigRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseDialog(context: Context): Dialog(context, R.style.MyDialogWindow), BaseInterface, KoinComponent {
    init {
        // Runs during construction, before any subclass init, so every subclass starts with this
        // background.
        window?.setBackgroundDrawableResource(R.drawable.sh_bg_dialog)
    }

    val configRepository by inject<ConfigRepository>()
    fun openUrl(url: String) {
        val intent =   Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }
}
