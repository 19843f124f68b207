/*
 * Extends the AndroidX drawer layout to darken the hosting activity's status bar as the drawer
 * slides open. On each slide event, a drawer listener blends currentStatusBarColor toward a
 * translucent black by the slide offset. A posted check applies the fully blended color when the
 * start drawer is already open after layout. The color is written only when the context is an
 * AppCompatActivity.
 */
package dallevik.features.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class DrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.drawerlayout.widget.DrawerLayout(context, attrs, defStyleAttr) {
    /**
     * This literal exceeds Int range, so it is a Long and callers apply toInt(); the result is
     * black with alpha 0x99 (153).
     */
    private val statusBarAlphaColor = 0x99000000

    /**
     * Start of every blend; 0 is fully transparent black, and the shown code never reassigns it.
     */
    private var currentStatusBarColor = 0

    init {
        addDrawerListener(object : DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // slideOffset runs from 0 (closed) to 1 (open); at 0.5 alpha becomes 0 + (153 - 0)
                // * 0.5 = 76.5, truncated to 76, while RGB stay 0.
                val targetColor = calculateInterpolatedColor(currentStatusBarColor, statusBarAlphaColor.toInt(), slideOffset)
                setStatusBarColor(targetColor)
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // If the drawer is already open after layout, apply the fully dimmed status bar color
        post {
            if (isDrawerOpen(Gravity.START)) {
                setStatusBarColor(
                    calculateInterpolatedColor(
                        currentStatusBarColor,
                        statusBarAlphaColor.toInt(),
                        1.0f
                    )
                )
            }
        }
    }

    fun setStatusBarColor(color: Int) {
        // If the context is not an AppCompatActivity, as? yields null and the call does nothing.
        val window = (context as? AppCompatActivity)?.window
        window?.statusBarColor = color
    }

    private fun calculateInterpolatedColor(startColor: Int, endColor: Int, fraction: Float): Int {
        val startA = Color.alpha(startColor)
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)

        val endA = Color.alpha(endColor)
        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)

        // Linear interpolation per channel; toInt truncates toward zero rather than rounding.
        val a = (startA + (endA - startA) * fraction).toInt()
        val r = (startR + (endR - startR) * fraction).toInt()
        val g = (startG + (endG - startG) * fraction).toInt()
        val b = (startB + (endB - startB) * fraction).toInt()

        return Color.argb(a, r, g, b)
    }
}
