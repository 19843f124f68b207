/*
 * Implements ImageLoadingService by parsing the SVG asset, sizing a bitmap to the view and drawing
 * into it. Local images are set directly.
 */
package dallevik.service.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.belvetec.ang.R
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

/**
 * Renders SVG assets into a bitmap on the calling thread; a missing or unreadable file shows the
 * generic country icon instead.
 */
class LoadingService : ImageLoadingService {

    override fun loadSvgImage(imageView: ImageView, url: String) {
        try {
            // Only the asset prefix is stripped; any other url is used as an asset path unchanged.
            val svg = SVG.getFromAsset(imageView.context.assets, url.removePrefix(ASSET_PREFIX))
            // A view not yet measured (width 0) falls back to 96 px.
            val width = if (imageView.width > 0) imageView.width else DEFAULT_WIDTH
            val aspectRatio = svg.documentAspectRatio
            // Height follows the SVG's width-to-height ratio, with at least 1 px. For example, 96
            // px wide at ratio 1.5 gives 64 px; an unknown ratio (0) gives a square.
            val height = if (aspectRatio > 0) (width / aspectRatio).toInt().coerceAtLeast(1) else width
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            svg.renderToCanvas(
                Canvas(bitmap),
                RenderOptions.create().viewPort(0f, 0f, width.toFloat(), height.toFloat())
            )
            imageView.setImageBitmap(bitmap)
        } catch (e: Throwable) {
            loadLocalImage(imageView, R.drawable.ic_country)
        }
    }

    override fun loadLocalImage(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    companion object {
        private const val ASSET_PREFIX = "file:///android_asset/"
        private const val DEFAULT_WIDTH = 96
    }
}
