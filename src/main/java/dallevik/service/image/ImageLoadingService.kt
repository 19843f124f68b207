/*
 * Loads SVG assets or drawable resources into an ImageView.
 */
package dallevik.service.image

import android.widget.ImageView

interface ImageLoadingService {
    fun loadSvgImage(imageView: ImageView, url: String)
    fun loadLocalImage(imageView: ImageView, resId: Int)
}
