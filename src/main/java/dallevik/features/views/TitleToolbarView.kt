/*
 * A frame layout that inflates the title toolbar layout into itself and sets its text from the
 * tt_title XML attribute.
 */
package dallevik.features.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ViewTitleToolbarBinding

class TitleToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var binding: ViewTitleToolbarBinding

    init {
        // The layout is inflated without attaching and then added explicitly as the only child.
        binding = ViewTitleToolbarBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        // attrs is null when the view is built from code, so the layout's default text stays.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.TitleToolbarView)
            val title = typedArray.getString(R.styleable.TitleToolbarView_tt_title)

            binding.ttlbText.text = title
            // The TypedArray must be released after reading.
            typedArray.recycle()
        }
    }
}
