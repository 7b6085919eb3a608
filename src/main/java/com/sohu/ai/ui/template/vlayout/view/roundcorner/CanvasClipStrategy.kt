/*
 * Clips a view to a rounded rectangle inset by its padding, by drawing the view into an offscreen
 * layer and then compositing a white mask over it. onSizeChanged stores the size in bounds and
 * rebuilds the path. beforeDraw and afterDraw must bracket the view's own drawing: the first opens
 * a layer over bounds, and the second draws the mask and restores the layer.
 */
package com.sohu.ai.ui.template.vlayout.view.roundcorner

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * 使用Canvas.saveLayer离屏绘制并叠加遮罩，裁剪圆角和padding
 */
class CanvasClipStrategy(
    private val view: View,
    private var radii: FloatArray
) : RoundCornerStrategy {

    private var path: Path = Path()

    private var paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }

    private var region: Region = Region()
    private var bounds = RectF()

    /**
     * 在上面画一个圆角矩形，将多余部分覆盖
     *
     * @param canvas Canvas
     */
    private fun drawClipMask(canvas: Canvas) {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // On SDK 27 and lower, DST_IN keeps only the layer pixels under the path; on newer
        // versions, DST_OUT erases the pixels under the full rect minus the path, which leaves the
        // same rounded area.
        if (Build.VERSION.SDK_INT <= 27) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawPath(path, paint)
        } else {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            val p = Path()
            val width = bounds.width().toInt()
            val height = bounds.height().toInt()
            p.addRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // Path.op is only available from KITKAT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                p.op(path, Path.Op.DIFFERENCE)
            }
            canvas.drawPath(p, paint)
        }
    }

    /**
     * Insets the rect by padding, e.g. a 100x80 view with padding 10 gives (10, 10, 90, 70), and
     * rounds it with the 8-value radii array.
     */
    private fun updatePath(view: View) {
        val width = bounds.width().toInt()
        val height = bounds.height().toInt()
        val ltrb = RectF()
        ltrb.left = view.paddingLeft.toFloat()
        ltrb.top = view.paddingTop.toFloat()
        ltrb.right = (width - view.paddingRight).toFloat()
        ltrb.bottom = (height - view.paddingBottom).toFloat()

        path.reset()
        path.addRoundRect(ltrb, radii, Path.Direction.CW)
        val r = Region(
            ltrb.left.toInt(),
            ltrb.top.toInt(),
            ltrb.right.toInt(),
            ltrb.bottom.toInt()
        )
        // The region becomes the rounded path, limited to the inset rect.
        region.setPath(path, r)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        bounds.set(0.0f, 0.0f, w.toFloat(), h.toFloat())
        updatePath(view)
    }

    override fun attach(container: ViewGroup?) {}

    /**
     * With isNeedRefresh false, the path keeps the old radii until the next onSizeChanged or a
     * refreshing call.
     */
    override fun setRadii(roundRadius: FloatArray, isNeedRefresh: Boolean) {
        radii = roundRadius
        if (isNeedRefresh) {
            updatePath(view)
        }
    }

    override fun beforeDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        // The layer covers bounds, which stays empty until onSizeChanged has run.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
    }

    override fun afterDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        drawClipMask(canvas)
        canvas.restore()
    }

    override fun reset() {}
}
