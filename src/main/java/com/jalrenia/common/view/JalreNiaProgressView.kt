package com.jalrenia.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.jalrenia.common.R

/**
 * Draws progress as a circular arc, a flat bar or a rounded bar, chosen by progressType. Setters
 * return this so they can be chained.
 */
class JalreNiaProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {

    companion object {
        const val DEFAULT_STROKE_WIDTH = 10F
        const val DEFAULT_ANIMATE_DURATION = 2000L
        const val DEFAULT_START_DELAY = 0L

        const val TYPE_RECT = 0
        const val TYPE_CIRCLE = 1
        const val TYPE_ROUND_RECT = 2

        const val ALIGN_LEFT = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_RIGHT = 2
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, resources.displayMetrics)
    }

    private fun startAnimation() {
        initAnimator()
        animator?.start()
    }

    private fun cancelAnimation() {
        // end() rather than cancel() jumps to the final value, so progress is left at the
        // animation target.
        animator?.end()
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val bounds = RectF()
    private val progressRect = RectF()

    private var centerX: Float = 0f
    private var centerY: Float = 0f

    private var rectRadius: Float = 0f
    private var cornerRadius: Float = 0f

    private var contentWidth = 0f
    private var contentHeight = 0f

    private var maxProgress: Int = 100
    private var bgStrokeWidth: Float = DEFAULT_STROKE_WIDTH
    private var bgColor: Int = Color.GRAY
    private var valueStrokeWidth: Float = DEFAULT_STROKE_WIDTH
    private var progressColor: Int = Color.GREEN
    private var textSize: Float = dpToPx(20f)
    private var textColor: Int = Color.BLUE
    private var progress: Float = 0f
    /**
     * This stays -90 only when there is no AttributeSet. With attributes, an unset sweep attribute
     * yields 180.
     */
    private var startAngle: Float = -90f
    private var animateDuration: Long = DEFAULT_ANIMATE_DURATION
    private var animator: ValueAnimator? = null
    private var reverse: Boolean = false
    private var progressType: Int = TYPE_CIRCLE
    private var textAlign: Int = ALIGN_CENTER
    private var textVisible: Boolean = false
    private var text: String = ""
    private var startAnimate: Boolean = false

    init {
        readAttributes(attributeSet)
    }

    /**
     * A new animator is built on every start. Reverse runs from the current progress down to 0;
     * otherwise it runs from 0 up to progress.
     */
    private fun initAnimator() {
        animator =
                if (reverse) ValueAnimator.ofFloat(progress, 0.0f)
                else ValueAnimator.ofFloat(0.0f, progress)

        animator?.run {
            if (isRunning) cancelAnimation()
            duration = animateDuration
            startDelay = DEFAULT_START_DELAY
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The cast holds because the animator was created with ofFloat.
                val value = it.animatedValue as Float
                setProgressAndInvalidate(value)
            }
        }
    }


    private fun setupPaint(paint: Paint, @ColorInt color: Int, strokeWidth: Float) {
        paint.color = color
        paint.isAntiAlias = true
        when (progressType) {
            // Bar types are filled, so stroke width does not affect them. The circle is a
            // round-capped stroke.
            TYPE_RECT, TYPE_ROUND_RECT -> paint.style = Paint.Style.FILL
            else -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                paint.strokeCap = Paint.Cap.ROUND
            }
        }
    }

    private fun setupTextPaint(paint: TextPaint, @ColorInt color: Int) {
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = textSize
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        // Attributes are applied only when inflated from XML. The array is recycled in finally,
        // even if a read throws.
        attributeSet?.let {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.JalreNiaProgressView)
            try {

                progressColor = ta.getColor(R.styleable.JalreNiaProgressView_progress_color, progressColor)
                bgColor = ta.getColor(R.styleable.JalreNiaProgressView_progress_color_background, bgColor)

                bgStrokeWidth = ta.getDimension(R.styleable.JalreNiaProgressView_progress_paint_bg_width, bgStrokeWidth)
                valueStrokeWidth = ta.getDimension(R.styleable.JalreNiaProgressView_progress_paint_value_width, valueStrokeWidth)

                textColor = ta.getColor(R.styleable.JalreNiaProgressView_progress_text_color, textColor)
                textSize = ta.getDimension(R.styleable.JalreNiaProgressView_progress_text_size, textSize)

                animateDuration =
                        ta.getInteger(R.styleable.JalreNiaProgressView_progress_animate_duration, animateDuration.toInt()).toLong()

                startAngle = toStartAngle(ta.getInteger(R.styleable.JalreNiaProgressView_progress_circle_sweep_angle, 0))

                progressType = ta.getInteger(R.styleable.JalreNiaProgressView_progress_type, progressType)


                progress = ta.getInteger(R.styleable.JalreNiaProgressView_progress_value, 0).toFloat()
                maxProgress = ta.getInteger(R.styleable.JalreNiaProgressView_progress_value_max, maxProgress)

                textAlign = ta.getInteger(R.styleable.JalreNiaProgressView_progress_rect_text_align, textAlign)
                textVisible = ta.getBoolean(R.styleable.JalreNiaProgressView_progress_text_visible, textVisible)
                text = ta.getString(R.styleable.JalreNiaProgressView_progress_text) ?: text

                rectRadius = ta.getDimension(R.styleable.JalreNiaProgressView_progress_rect_radius, rectRadius)

                startAnimate = ta.getBoolean(R.styleable.JalreNiaProgressView_progress_start_animate, startAnimate)

            } catch (e: Exception) {
            } finally {
                ta.recycle()
            }
        }

        // This must follow the attribute reads because the paints copy colour, width and size at
        // this moment.
        refreshPaints()
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }

    private fun refreshPaints() {
        setupPaint(backgroundPaint, bgColor, bgStrokeWidth)
        setupPaint(progressPaint, progressColor, valueStrokeWidth)
        setupTextPaint(textPaint, textColor)
    }

    private fun setProgressAndInvalidate(progress: Float) {
        this.progress = progress
        invalidateView()
    }

    /**
     * invalidate() is only allowed on the main thread, so setProgress can be called from any
     * thread through postInvalidate().
     */
    private fun invalidateView(): JalreNiaProgressView {
        if (isMainThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
        return this
    }

    fun setType(type: Int): JalreNiaProgressView {
        this.progressType = type
        refreshPaints()
        return this
    }

    fun setTextColor(@ColorInt color: Int): JalreNiaProgressView {
        this.textColor = color
        setupTextPaint(textPaint, textColor)
        return this
    }

    fun setTextSize(@Dimension size: Float): JalreNiaProgressView {
        this.textSize = size
        setupTextPaint(textPaint, textColor)
        return this
    }

    fun setTextVisible(visible: Boolean): JalreNiaProgressView {
        this.textVisible = visible
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (progressType) {
            TYPE_CIRCLE -> drawCircleProgress(canvas)
            TYPE_RECT -> drawRectProgress(canvas)
            TYPE_ROUND_RECT -> drawRoundRectProgress(canvas)
        }
    }

    private fun drawCircleProgress(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, rectRadius, backgroundPaint)
        // The sweep is the fraction of max times 360. Progress 25 of 100 draws a 90° arc.
        canvas.drawArc(bounds, startAngle, (progress / maxProgress.toFloat()) * 360, false, progressPaint)

        val fontMetrics = textPaint.fontMetrics

        var txt = ""
        // With no fixed text, the label is the progress truncated to an int and formatted. Fixed
        // text is shown unchanged.
        if (text.isEmpty()) txt = String.format(context.getString(R.string.common_circle_progress_value), progress.toInt())
        else txt = text

        // top is negative and bottom positive, so this centres the glyphs vertically. With top -40
        // and bottom 10, the baseline sits 15 px below centre.
        val textYPosition = bounds.centerY() - (fontMetrics.top / 2) - (fontMetrics.bottom / 2)
        val measureText = textPaint.measureText(txt, 0, txt.length)
        if (textVisible) canvas.drawText(txt, bounds.centerX() - measureText / 2, textYPosition, textPaint)
    }

    private fun drawRectProgress(canvas: Canvas) {
        canvas.drawRect(bounds, backgroundPaint)
        // The filled part starts at the left padding. For contentWidth 400, progress 30 and max
        // 100, it is 120 px wide.
        progressRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + getProgressRectValue(), paddingTop + contentHeight)
        canvas.drawRect(progressRect, progressPaint)

        val fontMetrics = textPaint.fontMetrics

        var txt = ""
        if (text.isEmpty()) txt = String.format(context.getString(R.string.common_circle_progress_value), progress.toInt())
        else txt = text

        val textYPosition = bounds.centerY() - (fontMetrics.top / 2) - (fontMetrics.bottom / 2)
        val measureText = textPaint.measureText(txt, 0, txt.length)
        // Left and right alignment keep a 10 px inset. An unknown value centres the text.
        var xPosition = 10f
        when (textAlign) {
            ALIGN_LEFT -> xPosition = 10f
            ALIGN_CENTER -> xPosition = bounds.centerX() - measureText / 2
            ALIGN_RIGHT -> xPosition = bounds.width() - measureText - 10
            else -> xPosition = bounds.centerX() - measureText / 2
        }

        if (textVisible) canvas.drawText(txt, xPosition, textYPosition, textPaint)
    }

    private fun drawRoundRectProgress(canvas: Canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)
        progressRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + getProgressRectValue(), paddingTop + contentHeight)
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)

        val fontMetrics = textPaint.fontMetrics

        var txt = ""
        if (text.isEmpty()) txt = String.format(context.getString(R.string.common_circle_progress_value), progress.toInt())
        else txt = text

        val textYPosition = bounds.centerY() - (fontMetrics.top / 2) - (fontMetrics.bottom / 2)
        val measureText = textPaint.measureText(txt, 0, txt.length)
        var xPosition = 10f
        when (textAlign) {
            ALIGN_LEFT -> xPosition = 10f
            ALIGN_CENTER -> xPosition = bounds.centerX() - measureText / 2
            ALIGN_RIGHT -> xPosition = bounds.width() - measureText - 10
            else -> xPosition = bounds.centerX() - measureText / 2
        }

        if (textVisible) canvas.drawText(txt, xPosition, textYPosition, textPaint)
    }

    private fun getProgressRectValue(): Float {
        return (progress * contentWidth) / (maxProgress.toFloat())
    }

    /**
     * Bounds, centre and corner radius are computed only here, so type or radius changes take
     * effect at the next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        contentWidth = measuredWidth.toFloat() - paddingLeft - paddingRight
        contentHeight = measuredHeight.toFloat() - paddingTop - paddingBottom

        when (progressType) {
            TYPE_RECT, TYPE_ROUND_RECT -> {
                // Half the content height gives fully rounded ends.
                cornerRadius = (contentHeight / 2)
                bounds.set(paddingLeft.toFloat(), paddingTop.toFloat(), contentWidth + paddingLeft, contentHeight + paddingTop)
            }
            TYPE_CIRCLE -> {
                centerX = contentWidth / 2
                centerY = contentHeight / 2
                val minValue = minOf(centerX, centerY)
                if (centerX != centerY) {
                    centerX = minValue
                    centerY = minValue
                }

                // A radius below 1 counts as unset. The radius then fits inside half the shorter
                // side minus the thicker stroke: 200 px wide and tall with 10 px strokes gives 90.
                // Once set, it is kept on later measures.
                if (rectRadius < 1) rectRadius = minValue - maxOf(bgStrokeWidth, valueStrokeWidth)
                bounds.set(minValue - rectRadius, minValue - rectRadius, minValue + rectRadius, minValue + rectRadius)
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // With startAnimate on, every return to visible replays the animation and every hide ends
        // it.
        if (startAnimate && visibility == View.VISIBLE) startAnimation()
        else if (startAnimate && visibility != View.VISIBLE) cancelAnimation()
    }

    /**
     * Read only when the next animation is built.
     */
    fun setAnimateDuration(duration: Long): JalreNiaProgressView {
        this.animateDuration = duration
        return this
    }

    fun setMaxProgress(max: Int): JalreNiaProgressView {
        this.maxProgress = max
        return this
    }

    fun setProgress(progress: Float): JalreNiaProgressView {
        this.progress = progress
        setProgressAndInvalidate(progress)
        return this
    }

    fun setProgressColor(@ColorInt color: Int): JalreNiaProgressView {
        this.progressColor = color
        setupPaint(progressPaint, progressColor, valueStrokeWidth)
        return this
    }

    fun setBgColor(@ColorInt color: Int): JalreNiaProgressView {
        this.bgColor = color
        setupPaint(backgroundPaint, bgColor, bgStrokeWidth)
        return this
    }

    fun setBgStrokeWidth(@Dimension width: Float): JalreNiaProgressView {
        this.bgStrokeWidth = width
        setupPaint(backgroundPaint, bgColor, bgStrokeWidth)
        return this
    }

    fun setValueStrokeWidth(@Dimension width: Float): JalreNiaProgressView {
        this.valueStrokeWidth = width
        setupPaint(progressPaint, progressColor, valueStrokeWidth)
        return this
    }

    fun setRectRadius(@Dimension radius: Float): JalreNiaProgressView {
        this.rectRadius = radius
        return this
    }

    fun setTextAlign(align: Int): JalreNiaProgressView {
        this.textAlign = align
        return this
    }

    /**
     * Applies to the next animation start, not a running one.
     */
    fun setReverse(reverse: Boolean): JalreNiaProgressView {
        this.reverse = reverse
        return this
    }

    // Maps the sweep-angle attribute value to the arc's start angle in degrees
    private fun toStartAngle(sweepType: Int): Float {
        return when (sweepType) {
            // Canvas angles start at 3 o'clock and grow clockwise. So 1 starts at 12, 2 at 3, 3 at
            // 6, and the default 0 at 9 o'clock.
            1 -> -90f
            2 -> 0f
            3 -> 90f
            0-> 180f
            else -> 0f
        }
    }
}
