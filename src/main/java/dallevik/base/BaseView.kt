package dallevik.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.belvetec.ang.R

/**
 * UI helpers for any class that can supply a root ViewGroup and a Context. They show short
 * snackbars and two overlays, a loading view and a no-result view, which are inflated when first
 * needed and then switched by visibility.
 */
interface BaseView {
    fun getViewContext(): Context?
    fun getRootView(): ViewGroup?
    // duration is in milliseconds
    fun showSnackbar(message: String, duration: Int = 2500) {
        // A null root skips the snackbar.
        getRootView()?.let {
            Snackbar.make(it, message, duration).apply {
                animationMode = Snackbar.ANIMATION_MODE_SLIDE
            }.show()
        }
    }
    fun showLoadingView(state: Boolean) {
        getRootView()?.let { view ->
            var loadingView: View? = view.findViewById(R.id.loading_view)
            // The overlay is inflated and added only the first time it is shown; later calls find
            // it by id. Hiding before it exists does nothing, because loadingView stays null.
            if (state && loadingView == null) {
                loadingView = LayoutInflater.from(getViewContext()).inflate(R.layout.view_loading, view, false)
                view.addView(loadingView)
            }
            loadingView?.visibility = if(state) View.VISIBLE else View.GONE
        }
    }
    fun showNoResult(state: Boolean) {
        getRootView()?.let { view ->
            var noResultView: View? = view.findViewById(R.id.view_noresult)
            // Same pattern as the loading view: added on the first true, then switched between
            // VISIBLE and GONE.
            if (state && noResultView == null) {
                noResultView = LayoutInflater.from(getViewContext()).inflate(R.layout.view_noresult, view, false)
                view.addView(noResultView)
            }
            noResultView?.visibility = if(state) View.VISIBLE else View.GONE
        }
    }
}
