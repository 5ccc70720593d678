/*
 * Draws a button's text twice on a shifted canvas. The first pass fills the text in its own
 * colour. The second pass strokes an outline in txtRankBorderColor, then restores the text colour.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import it.taldalor.utility.Utility
import it.sbe.bonelliclassic.and.R

class RankNumber : AppCompatButton {

    val attrs: AttributeSet?

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        this.attrs = attrs
    }


    override fun onDraw(canvas: Canvas) {
        // Change typeface
        val tf: Typeface = Typeface.createFromAsset(
            context.assets,
            "roboto.ttf"
        )
        setTypeface(tf)


        // This is the same Paint that super.onDraw uses, so the style and stroke changes below
        // affect both passes.
        val paint: Paint = getPaint()

        // Resetting to FILL is needed because the previous draw left the paint in STROKE.
        paint.style = Paint.Style.FILL
        val fmi: Paint.FontMetricsInt = Paint.FontMetricsInt()
        paint.getFontMetricsInt(fmi)

        var translateY:Float = 0f

        // This shifts the text up 74 px on phones and 54 px on tablets.
        if(!Utility.isTablet(context))
            translateY = (+8 - 82).toFloat()
        else
            translateY = (+8 - 62).toFloat()

        var translateX: Float = 0f

        // Text starting with "1", such as "1" or "10", moves a further 24 px left.
        if(text.startsWith("1"))
            translateX = (-24).toFloat()

        // The one translation covers both passes, so the outline lines up with the fill.
        canvas.translate(translateX, translateY)

        super.onDraw(canvas)

        // Draw the text outline
        val textColor = currentTextColor
        // The stroke is drawn over the fill, 12 px wide on phones and 6 px on tablets.
        paint.style = Paint.Style.STROKE
        if(!Utility.isTablet(context)) {
            paint.strokeWidth = 12f
        }
        else {
            paint.strokeWidth = 6f
        }
        setTextColor(resources.getColor(R.color.txtRankBorderColor))
        super.onDraw(canvas)
        setTextColor(textColor)
    }
}
