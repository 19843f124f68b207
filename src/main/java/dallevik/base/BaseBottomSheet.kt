/*
 * Bottom sheet dialog that supplies the BaseView helpers, using the Material sheet container as
 * the root view, and gives subclasses a Koin-injected ConfigRepository and a URL opener.
 */
package dallevik.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import dallevik.repository.config.ConfigRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseBottomSheet(context: Context): BottomSheetDialog(context), BaseView, BaseInterface, KoinComponent {
    /**
     * Resolved lazily through Koin on first access.
     */
    val configRepository by inject<ConfigRepository>()
    override fun getRootView() = findViewById<View>(R.id.design_bottom_sheet) as ViewGroup
    override fun getViewContext() = window?.context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The background is applied in the show listener, so it is set again on every show, once
        // the sheet container is in place.
        setOnShowListener {
            (findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).setBackgroundResource(com.belvetec.ang.R.drawable.sh_bg_bottomsheet)
        }
    }

    /**
     * If no app can handle the URL, startActivity throws ActivityNotFoundException.
     */
    fun openUrl(url: String) {
        val intent =   Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }
}
