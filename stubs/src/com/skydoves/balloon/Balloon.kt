// Stand-in for part of com.skydoves:balloon (not served by the registry), with only the members the reader's
// first-run tutorial (it.taldalor.flipper.Flipper) calls: a PopupWindow bubble with an icon and a text, an
// arrow that points at the anchor, and a dimming overlay with a hole around the anchor. Written from its callers.
package com.skydoves.balloon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayShape

/**
 * Shows a tooltip built from the Builder's settings: init lays out a rounded bubble holding an
 * optional icon and the text, and show places it in a PopupWindow above, below or centred on the
 * anchor's on-screen rectangle, kept within the screen width, with a drawn triangle arrow on the
 * side that faces the anchor. With the overlay on, a second full-screen popup dims everything but
 * a padded rectangle around the anchor, and dismissing the bubble closes that overlay and runs the
 * dismiss listener.
 */
enum class ArrowPositionRules { ALIGN_BALLOON, ALIGN_ANCHOR }

enum class BalloonAnimation { NONE, FADE, OVERSHOOT }

class Balloon private constructor(private val b: Builder) {

    private val context = b.context
    private val arrow = ArrowView()
    private val bubble = LinearLayout(context)
    private val content = LinearLayout(context)
    private val popup: PopupWindow
    private val overlay = OverlayView()
    private val overlayPopup = PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    private var onDismiss: (() -> Unit)? = null
    var isShowing = false
        private set

    init {
        bubble.orientation = LinearLayout.HORIZONTAL
        bubble.gravity = Gravity.CENTER_VERTICAL
        bubble.setPadding(dp(12f), 0, dp(12f), 0)
        bubble.background = GradientDrawable().apply { setColor(b.backgroundColor); cornerRadius = dp(b.cornerRadius).toFloat() }
        if (b.icon != null) bubble.addView(ImageView(context).apply { setImageDrawable(b.icon) },
            LinearLayout.LayoutParams(dp(b.iconWidth.toFloat()), dp(b.iconHeight.toFloat())).apply { rightMargin = dp(8f) })
        bubble.addView(TextView(context).apply {
            text = b.text; setTextColor(b.textColor); gravity = b.textGravity
            setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize); setTypeface(typeface, b.textTypeface)
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        content.orientation = LinearLayout.VERTICAL
        content.alpha = b.alpha
        popup = PopupWindow(content, width(), dp(b.height.toFloat()) + dp(b.arrowSize.toFloat()))
        popup.elevation = dp(b.elevation.toFloat()).toFloat()
        popup.isOutsideTouchable = true
        // Every value but NONE gets the platform dialog window animation here, whereas the library
        // gives FADE and OVERSHOOT each its own animation.
        popup.animationStyle = if (b.animation == BalloonAnimation.NONE) 0 else android.R.style.Animation_Dialog
        overlayPopup.animationStyle = if (b.overlayAnimation == BalloonOverlayAnimation.FADE) android.R.style.Animation_Toast else 0
        overlay.setOnClickListener { dismiss() }
        content.setOnClickListener { dismiss() }
        popup.setOnDismissListener {
            if (isShowing) {
                isShowing = false
                if (overlayPopup.isShowing) overlayPopup.dismiss()
                onDismiss?.invoke()
            }
        }
    }

    fun setOnBalloonDismissListener(block: () -> Unit) { onDismiss = block }

    /** Centred on the anchor, without arrow. */
    fun showAtCenter(anchor: View) = show(anchor, 0)

    /** Above the anchor, the arrow pointing down at it. */
    fun showAlignTop(anchor: View) = show(anchor, -1)

    /** Below the anchor, the arrow pointing up at it. */
    fun showAlignBottom(anchor: View) = show(anchor, 1)

    fun dismiss() { if (popup.isShowing) popup.dismiss() }

    private fun show(anchor: View, side: Int) {
        if (isShowing) return
        val loc = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val a = Rect(loc[0], loc[1], loc[0] + anchor.width, loc[1] + anchor.height)
        val w = width()
        val h = popup.height
        val screen = context.resources.displayMetrics.widthPixels
        val x = (a.centerX() - w / 2).coerceIn(0, maxOf(0, screen - w))
        val y = when (side) { -1 -> a.top - h; 1 -> a.bottom; else -> a.centerY() - h / 2 }
        content.removeAllViews()
        val arrowSize = dp(b.arrowSize.toFloat())
        val arrowX = (if (b.arrowPositionRules == ArrowPositionRules.ALIGN_ANCHOR) a.centerX() - x else w / 2)
            .coerceIn(arrowSize + dp(b.cornerRadius / 2), maxOf(arrowSize, w - arrowSize - dp(b.cornerRadius / 2)))
        arrow.pointsUp = side == 1
        val arrowParams = LinearLayout.LayoutParams(arrowSize * 2, arrowSize).apply { leftMargin = arrowX - arrowSize }
        if (side == 1) content.addView(arrow, arrowParams)
        content.addView(bubble, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(b.height.toFloat())))
        if (side == -1) content.addView(arrow, arrowParams)
        if (side == 0) content.addView(View(context), LinearLayout.LayoutParams(0, arrowSize))
        isShowing = true
        if (b.isVisibleOverlay) {
            val pad = dp(b.overlayPadding)
            overlay.hole = Rect(a.left - pad, a.top - pad, a.right + pad, a.bottom + pad)
            overlay.anchor = a
            overlayPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    private fun width() = (context.resources.displayMetrics.widthPixels * b.widthRatio).toInt()

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt()

    private inner class ArrowView : View(context) {
        var pointsUp = false
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = b.backgroundColor }
        override fun onDraw(canvas: Canvas) {
            val p = Path()
            val w = width.toFloat(); val h = height.toFloat()
            if (pointsUp) { p.moveTo(0f, h); p.lineTo(w / 2, 0f); p.lineTo(w, h) } else { p.moveTo(0f, 0f); p.lineTo(w / 2, h); p.lineTo(w, 0f) }
            p.close()
            canvas.drawPath(p, paint)
        }
    }

    /** Dims the window but for a hole around the anchor ([BalloonOverlayShape]); the padding ring has its own colour. */
    private inner class OverlayView : View(context) {
        var hole = Rect()
        var anchor = Rect()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        override fun onDraw(canvas: Canvas) {
            val origin = IntArray(2).also { getLocationOnScreen(it) }
            canvas.translate(-origin[0].toFloat(), -origin[1].toFloat())
            val dim = Path().apply { fillType = Path.FillType.EVEN_ODD
                addRect(origin[0].toFloat(), origin[1].toFloat(), (origin[0] + width).toFloat(), (origin[1] + height).toFloat(), Path.Direction.CW)
                addRect(android.graphics.RectF(hole), Path.Direction.CW) }
            paint.color = b.overlayColor
            canvas.drawPath(dim, paint)
            val ring = Path().apply { fillType = Path.FillType.EVEN_ODD
                addRect(android.graphics.RectF(hole), Path.Direction.CW); addRect(android.graphics.RectF(anchor), Path.Direction.CW) }
            paint.color = b.overlayPaddingColor
            canvas.drawPath(ring, paint)
        }
    }

    class Builder(val context: Context) {
        internal var arrowSize = 12
        internal var arrowPositionRules = ArrowPositionRules.ALIGN_BALLOON
        internal var widthRatio = 0.6f
        internal var height = 60
        internal var textSize = 12f
        internal var cornerRadius = 5f
        internal var elevation = 0
        internal var alpha = 1f
        internal var text: CharSequence = ""
        internal var textColor = 0xFFFFFFFF.toInt()
        internal var textGravity = Gravity.CENTER
        internal var textTypeface = Typeface.NORMAL
        internal var icon: Drawable? = null
        internal var iconWidth = 28
        internal var iconHeight = 28
        internal var backgroundColor = 0xFF000000.toInt()
        internal var isVisibleOverlay = false
        internal var overlayPadding = 0f
        /**
         * Stored but never read: this stub always cuts a rectangular hole, while the library draws
         * the hole in the shape set here, such as an oval, a circle or a rounded rectangle.
         */
        internal var overlayShape: BalloonOverlayShape? = null
        internal var overlayColor = 0
        internal var overlayPaddingColor = 0
        internal var overlayAnimation = BalloonOverlayAnimation.NONE
        internal var animation = BalloonAnimation.FADE

        fun setArrowSize(value: Int) = apply { arrowSize = value }
        fun setArrowPositionRules(value: ArrowPositionRules) = apply { arrowPositionRules = value }
        fun setWidthRatio(value: Float) = apply { widthRatio = value }
        fun setHeight(value: Int) = apply { height = value }
        fun setTextSize(value: Float) = apply { textSize = value }
        fun setCornerRadius(value: Float) = apply { cornerRadius = value }
        fun setElevation(value: Int) = apply { elevation = value }
        fun setAlpha(value: Float) = apply { alpha = value }
        fun setText(value: CharSequence) = apply { text = value }
        fun setTextColor(value: Int) = apply { textColor = value }
        fun setTextGravity(value: Int) = apply { textGravity = value }
        fun setTextTypeface(value: Int) = apply { textTypeface = value }
        fun setIconDrawable(value: Drawable?) = apply { icon = value }
        fun setIconWidth(value: Int) = apply { iconWidth = value }
        fun setIconHeight(value: Int) = apply { iconHeight = value }
        fun setBackgroundColor(value: Int) = apply { backgroundColor = value }
        fun setIsVisibleOverlay(value: Boolean) = apply { isVisibleOverlay = value }
        fun setOverlayPadding(value: Float) = apply { overlayPadding = value }
        fun setOverlayShape(value: BalloonOverlayShape) = apply { overlayShape = value }
        fun setOverlayColorResource(value: Int) = apply { overlayColor = ContextCompat.getColor(context, value) }
        fun setOverlayPaddingColorResource(value: Int) = apply { overlayPaddingColor = ContextCompat.getColor(context, value) }
        fun setBalloonOverlayAnimation(value: BalloonOverlayAnimation) = apply { overlayAnimation = value }
        fun setBalloonAnimation(value: BalloonAnimation) = apply { animation = value }
        fun build() = Balloon(this)
    }
}
