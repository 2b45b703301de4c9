/*
 * A title bar view that inflates one fixed layout, sets up its title, divider line, back button,
 * text and image "next" buttons and a secondary image button from XML attributes, and offers
 * setters to change them later. Each button's visibility follows its content: empty text or a null
 * image hides it, and a non-empty text or an image shows it. The constructor reads the attributes
 * once, then recycles the array. The back button's default action finishes the host when the
 * context is an Activity.
 */
package com.brarimex.cargo.core.uix

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.databinding.LayoutSimpleTitlebarBinding
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.px

/*
layout_simple_titlebar.xml 封装
 */
class UISimpleTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned first in init, because the setters that init calls afterwards (setTitle,
     * setNextText, setNextImage) all go through this binding.
     */
    private var viewBinding: LayoutSimpleTitlebarBinding

    init {
        // inflate attaches the layout to this view and returns it, so bind finds the child views
        // inside this FrameLayout.
        View.inflate(context, R.layout.layout_simple_titlebar, this).also {
            viewBinding = LayoutSimpleTitlebarBinding.bind(it)
        }
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.UISimpleTitleBar)

        //title
        array.getText(R.styleable.UISimpleTitleBar_android_text).also { title ->
            setTitle(title)
        }
        // -1 marks "no color given". A color whose int value is exactly -1 (opaque white,
        // 0xFFFFFFFF) therefore also leaves the layout's own text color.
        array.getColor(R.styleable.UISimpleTitleBar_android_textColor, -1).also { color ->
            if (color != -1) viewBinding.titleView.setTextColor(color)
        }

        //next Text
        array.getColor(R.styleable.UISimpleTitleBar_btnNextTextColor, -1).also { color ->
            if (color != -1) viewBinding.btnNext.setTextColor(color)
        }
        array.getText(R.styleable.UISimpleTitleBar_btnNextText).also { nextText: CharSequence? ->
            setNextText(nextText)
            // The rounded style defaults to on, but it is applied only when btnNextText was given.
            // Without text, the button keeps its layout padding and background.
            if (array.getBoolean(
                    R.styleable.UISimpleTitleBar_withRoundBgNextText,
                    true
                ) && nextText != null
            ) {
                viewBinding.btnNext.setPadding(
                    16.px,
                    3.px,
                    13.px,
                    3.px
                )
                viewBinding.btnNext.setBackgroundResource(R.drawable.shape_common_model)
                // The cast requires btnNext's parent to give it margin layout params. Assigning
                // layoutParams again makes the new right margin take effect.
                viewBinding.btnNext.layoutParams =
                    (viewBinding.btnNext.layoutParams as ViewGroup.MarginLayoutParams).also { it.rightMargin = 10.px }

            }
        }
        // line
        viewBinding.lineView.visibility =
            if (array.getBoolean(R.styleable.UISimpleTitleBar_shownLine, false)) View.VISIBLE else View.GONE
        // next image
        array.getDrawable(R.styleable.UISimpleTitleBar_btnNextImage).also { nextDrawable ->
            nextDrawable?.let { setNextImage(nextDrawable) }
        }

        //secondary next image
        array.getDrawable(R.styleable.UISimpleTitleBar_btnSecondaryNextImage)
            .also { secondary ->
                secondary?.let {
                    // Runs only when the attribute resolves to a drawable. Otherwise the secondary
                    // button keeps its visibility from the layout.
                    setSecondaryImage(it)
                }
            }

        // back
        if (array.getBoolean(R.styleable.UISimpleTitleBar_showBack, true)) {
            //back image
            if (array.hasValue(R.styleable.UISimpleTitleBar_btnBackImage)) {
                // If showBack is true but no btnBackImage is set, neither view is touched and both
                // keep their layout visibility.
                array.getDrawable(R.styleable.UISimpleTitleBar_btnBackImage)
                    .also { back ->
                        back?.let {
                            viewBinding.btnBackImage.setImageDrawable(it)
                            viewBinding.btnBack.visibility = View.VISIBLE
                            viewBinding.btnBackImage.visibility = View.VISIBLE
                        }
                    }
            }
        } else {
            // Both the back container and its image are hidden, so nothing stays visible or
            // clickable.
            viewBinding.btnBack.visibility = View.GONE
            viewBinding.btnBackImage.visibility = View.GONE
        }
        // Must come after the last attribute read, because the array can't be used once recycled.
        array.recycle()
        // default back listener
        setOnBackClickListener { (context as? Activity)?.finish() }

    }

    fun setOnBackClickListener(action: (View) -> Unit) = viewBinding.btnBack.click(action = action)

    /**
     * The same action serves both next buttons. Callers tell them apart by the View argument.
     */
    fun setOnNextClickListener(action: (View) -> Unit) {
        viewBinding.btnNextImage.click(action = action)
        viewBinding.btnNext.click(action = action)
    }

    fun setOnSecondaryClickListener(action: (View) -> Unit) =
        viewBinding.btnSecondaryNext.click(action = action)

    fun setOnTitleClickListener(action: (View) -> Unit) = viewBinding.titleView.click(action = action)

    /**
     * This overload sets a platform listener on the title view directly, without the click helper.
     */
    fun setOnTitleClickListener(listener: OnClickListener?) =
        viewBinding.titleView.setOnClickListener(listener)

    fun setTitle(title: CharSequence?) {
        viewBinding.titleView.text = title
    }

    fun getTitleView(): TextView = viewBinding.titleView

    fun setTitleCompoundDrawables(left: Int, top: Int, right: Int, bottom: Int) =
        viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

    fun getSecondaryNextView(): UIImageButton {
        return viewBinding.btnSecondaryNext
    }

    fun setNextText(text: CharSequence?) {
        viewBinding.btnNext.text = text
        // Both null and "" count as empty and hide the button.
        viewBinding.btnNext.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setNextImage(d: Drawable?) {
        viewBinding.btnNextImage.setImageDrawable(d)
        viewBinding.btnNextImage.visibility = if (d == null) View.GONE else View.VISIBLE
    }

    fun setNextImageResource(@DrawableRes d: Int?) {
        // Null only hides the button. The last image stays set on it.
        viewBinding.btnNextImage.visibility = if (d == null) View.GONE else View.VISIBLE
        d?.let { viewBinding.btnNextImage.setImageResource(it) }
    }

    fun setSecondaryImage(d: Drawable?) {
        viewBinding.btnSecondaryNext.setImageDrawable(d)
        viewBinding.btnSecondaryNext.visibility = if (d == null) View.GONE else View.VISIBLE
    }

    fun setSecondaryImageResource(@DrawableRes d: Int?) {
        d?.let { viewBinding.btnSecondaryNext.setImageResource(it) }
        viewBinding.btnSecondaryNext.visibility = if (d == null) View.GONE else View.VISIBLE
    }

    fun setBtnBackResource(@DrawableRes d: Int?) {
        d?.let { viewBinding.btnBackImage.setImageResource(it) }
        // Only the btnBack container is toggled here, unlike init, which toggles both btnBack and
        // btnBackImage.
        viewBinding.btnBack.visibility = if (d == null) View.GONE else View.VISIBLE
    }

    fun setNextEnable(enable: Boolean) {
        viewBinding.btnNext.isEnabled = enable
        viewBinding.btnNextImage.isEnabled = enable
    }

    fun getNextTextView(): UITextView = viewBinding.btnNext

    /**
     * Visibility is set without checking content. For example, nextTextShown = true with empty
     * text shows an empty button.
     */
    fun setBtnShown(
        backShown: Boolean = true,
        nextTextShown: Boolean = true,
        nextImageShown: Boolean = false
    ) {
        viewBinding.btnBack.visibility = if (backShown) View.VISIBLE else View.GONE
        viewBinding.btnNext.visibility = if (nextTextShown) View.VISIBLE else View.GONE
        viewBinding.btnNextImage.visibility = if (nextImageShown) View.VISIBLE else View.GONE
    }

    /**
     * Reads only btnBack's own flag, so a GONE parent still counts as shown.
     */
    val isBackShown get() = viewBinding.btnBack.visibility == View.VISIBLE

    /**
     * Runs whatever back action is currently set on btnBack, by default finishing the Activity.
     */
    fun performBackClick() {
        viewBinding.btnBack.performClick()
    }
}
