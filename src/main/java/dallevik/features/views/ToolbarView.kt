/*
 * A toolbar frame layout with a title, an action button and a close button. XML attributes set the
 * initial title and reveal the action button when an image is given. Public properties later
 * replace the title text and the click listeners, and each setter pushes its value straight into
 * the bound views.
 */
package dallevik.features.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ViewToolbarBinding
import dallevik.common.springTouchAnimation

class ToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var binding: ViewToolbarBinding

    /**
     * The = null initializer writes the backing field directly, so this setter never runs before
     * init has created binding.
     */
    var actionToolbarBtnListener: View.OnClickListener? = null
        set(value) {
            field = value
            binding.actionTlbBtn.setOnClickListener(field)
        }

    var closeToolbarBtnListener: View.OnClickListener? = null
        set(value) {
            field = value
            binding.closeTlbBtn.setOnClickListener(field)
        }

    var titleToolbar: String? = null
        set(value) {
            field = value
            binding.tlbText.text = field
        }

    init {
        binding = ViewToolbarBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ToolbarView)
            val title = typedArray.getString(R.styleable.ToolbarView_t_title)
            val imageResId = typedArray.getResourceId(R.styleable.ToolbarView_t_image, 0)

            // A missing or empty title keeps the text from the layout.
            if (!title.isNullOrEmpty()) {
                binding.tlbText.text = title
            }

            // 0 is the default passed above, meaning no t_image was set; the action button is
            // shown only when an image is given.
            if (imageResId != 0) {
                binding.actionTlbBtn.visibility = VISIBLE
                binding.actionTlbBtn.setImageResource(imageResId)
                // A no-op listener, replaced when actionToolbarBtnListener is assigned.
                binding.actionTlbBtn.setOnClickListener { }
                binding.actionTlbBtn.springTouchAnimation()
            }
            typedArray.recycle()
        }

        // A no-op listener, replaced when closeToolbarBtnListener is assigned.
        binding.closeTlbBtn.setOnClickListener { }
        binding.closeTlbBtn.springTouchAnimation()
    }

}
