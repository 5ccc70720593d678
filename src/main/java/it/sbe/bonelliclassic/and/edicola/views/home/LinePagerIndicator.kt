/*
 * Draws a row of thin line segments, one per adapter item, under a horizontal RecyclerView, with a
 * highlighted segment that tracks the first visible item. getItemOffsets reserves a strip of
 * mIndicatorHeight under the items, and onDrawOver paints into it after the items are drawn. On
 * each frame onDrawOver recomputes the segment length and stores it in mIndicatorItemLength, which
 * drawInactiveIndicators and drawHighlights then read, so it must run before either of them. Both
 * passes share mPaint and set its colour before drawing.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinePagerIndicator : RecyclerView.ItemDecoration() {
    private val colorActive: Int = -255 // Colore attivo
    private val colorInactive: Int = 0x66FFFFFF // Colore inattivo semi-trasparente 40% bianco

    private val mIndicatorStrokeWidth: Float
    /**
     * Starts at 64dp but is overwritten on every draw from the parent width and item count.
     */
    private var mIndicatorItemLength: Float
    private val mIndicatorItemPadding: Float
    private val mIndicatorHeight: Int
    private val paddingLeft: Float = 0 * DP // SPAZIO SINISTRO

    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val mPaint: Paint

    init {
        mIndicatorHeight = (16 * DP).toInt()
        mIndicatorStrokeWidth = 2 * DP
        mIndicatorItemLength = 64 * DP
        mIndicatorItemPadding = 8 * DP

        mPaint = Paint()
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Nothing to draw without items: the segment length below divides the parent width by
        // itemCount with integer division.
        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount == 0) return

        // Calcola larghezza trattini in base al numero di elementi
        mIndicatorItemLength = parent.width / itemCount - (mIndicatorItemPadding * (itemCount / 2))

        // Segments plus the gaps between them; with the example above that is 238*4 + 3*16 =
        // 1000px.
        val totalLength = mIndicatorItemLength * itemCount + Math.max(0, (itemCount - 1)) * mIndicatorItemPadding

        // Centres the row, so the example starts at (1080 - 1000)/2 = 40px.
        val indicatorStartX =  (parent.width - totalLength) / 2f

        // Vertical centre of the bottom strip that getItemOffsets reserved.
        val indicatorPosY = parent.height - mIndicatorHeight / 2f

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // The cast throws ClassCastException if the list uses any other layout manager.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val highlightPosition = layoutManager.findFirstVisibleItemPosition()

        if (highlightPosition == RecyclerView.NO_POSITION) {
            return
        }


        val firstView = layoutManager.findViewByPosition(highlightPosition)
        // The fraction of the first visible item scrolled off to the left: 0 when it is aligned,
        // rising towards 1. For example, width 1000 and left -250 gives 0.25, which the
        // accelerate-decelerate curve maps to about 0.146. The !! throws if no view is bound at
        // that position.
        val progress = mInterpolator.getInterpolation(firstView!!.left * -1 / firstView.width
            .toFloat())

        drawHighlights(c, indicatorStartX, indicatorPosY, highlightPosition, progress, itemCount)
    }

    private fun drawInactiveIndicators(
        c: Canvas, indicatorStartX: Float, indicatorPosY: Float,
        itemCount: Int
    ) {

        // Draw inactive line indicators
        var itemWidth: Float

        mPaint.color = colorInactive

        itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        var start: Float = indicatorStartX
        // Each segment starts one segment length plus one padding after the previous one.
        for (i in 0..<itemCount) {
            c.drawLine(start, indicatorPosY, start + mIndicatorItemLength, indicatorPosY, mPaint)
            start += itemWidth
        }

    }

    private fun drawHighlights(
        c: Canvas, indicatorStartX: Float, indicatorPosY: Float,
        highlightPosition: Int, progress: Float,
        itemCount: Int
    ) {
        mPaint.color = colorActive
        val itemLength = mIndicatorItemLength
        // This stride includes paddingLeft on top of the spacing used by the inactive pass.
        val itemWidth = mIndicatorItemPadding + itemLength + paddingLeft

        // MUOVE IL TRATTINO segue anche paddingleft
        val segmentStartX = indicatorStartX + highlightPosition * itemWidth


        // When the item is exactly aligned, the whole current segment is lit.
        if (progress == 0.0f) {
            c.drawLine(segmentStartX, indicatorPosY, segmentStartX + itemLength, indicatorPosY, mPaint)
        } else {
            // During a swipe the lit part of the current segment shrinks from its left edge by
            // progress times its length.
            val startHighlight = segmentStartX + progress * itemLength // TRATTINO CORRENTE: PARTE A DESTRA
            c.drawLine(startHighlight, indicatorPosY, segmentStartX + itemLength, indicatorPosY, mPaint)

            // The next segment grows from its left edge by the same amount. The last item has no
            // next segment, so only its shrinking part is drawn.
            if (highlightPosition < itemCount - 1) {
                c.drawLine(segmentStartX + itemWidth, indicatorPosY, segmentStartX + itemWidth + progress * itemLength, indicatorPosY, mPaint)
            }
        }
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets this bottom inset, which leaves room under the items for the indicator
        // line.
        outRect.bottom = mIndicatorHeight
    }

    companion object {
        /**
         * Read once from the system display metrics and shared by all instances to convert dp to
         * pixels.
         */
        private val DP: Float = Resources.getSystem().displayMetrics.density
    }
}
