/*
 * Gives activities a CoordinatorLayout root for snackbars and overlays, and replaces recreate with
 * a relaunch of the same class. The override finishes this instance, saves its instance state into
 * a Bundle and starts a new intent carrying that Bundle and a token. A fade replaces the default
 * transition.
 */
package dallevik.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

import dallevik.common.RESTART_TOKEN
import dallevik.common.STATE

import java.util.UUID

abstract class BaseActivity : AppCompatActivity(), BaseView, BaseInterface {
    override fun getRootView(): CoordinatorLayout {
        val content = window.decorView.findViewById<View>(android.R.id.content)
        // Uses the content view if it is a CoordinatorLayout, otherwise its last CoordinatorLayout
        // child; if neither exists, the final cast throws ClassCastException.
        return (content as? CoordinatorLayout)
            ?: ((content as ViewGroup).children.lastOrNull { it is CoordinatorLayout } ?: content) as CoordinatorLayout
    }
    override fun getViewContext() = this

    /**
     * Restarts the activity with its saved state and a fade transition.
     */
    override fun recreate() {
        finish()
        val bundle = Bundle().apply {
            onSaveInstanceState(this)
        }
        val intent = Intent(this, javaClass)
        intent.putExtra(STATE, bundle)
        intent.putExtra(RESTART_TOKEN, restartToken)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        /**
         * Created once when the companion first loads, so every restart in the same process sends
         * the same value.
         */
        val restartToken = UUID.randomUUID().toString()
    }
}
