/*
 * Draws a stroked equilateral triangle outline about the centre of a square view. Callers drive it
 * with a fraction: triangleRotate keeps the full size and turns the triangle, while triangleScale
 * resizes it and changes the stroke width. Both compute the three vertices relative to the centre
 * and invalidate. onDraw then builds a closed path from those vertices and draws it translated to
 * the view centre and scaled by mScale. Before either method is called, the vertices and scale are
 * zero.
 */
package com.sohu.ai.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.R;

public class PullDownTriangle extends View {

    private Paint mPaint;

    private float mScale;
    private Path mPath;

    private float x0, y0, x1, y1, x2, y2;

    private float mSideLength;
    private Context mContext;

    private float max_size_length;
    private float mAngle;

    public PullDownTriangle(Context context) {
        super(context);
        init(context);
    }

    public PullDownTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullDownTriangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int mLength = (int) context.getResources().getDimension(R.dimen.pull_triangle_length);
        // Side length at full size, taken as the dimension times cos 30°; a 40px dimension gives
        // about 34.6px.
        max_size_length = (float) (mLength * Math.cos(Math.PI / 6));//底边长度
        setPaint();
    }

    private void setPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.pull_re_down_color_ts_trt));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        mPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
    }

    /**
     * 绘制三角形轮廓
     */
    private void drawTriangle(Canvas canvas) {

        drawPath();

        LogUtils.d("drawTriangle", "mPaint.getStrokeWidth =" + mPaint.getStrokeWidth());
        LogUtils.d("drawTriangle", "mWidth = " + mSideLength);
        canvas.save();
        // Vertices are stored around the origin, so shifting the canvas to the view centre centres
        // the triangle; the save/restore pair keeps this transform from leaking to later drawing.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        canvas.scale(mScale, mScale);

        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }


    /**
     * 路径
     */
    private void drawPath() {
        mPath = new Path();
        mPath.moveTo(x0, y0);
        mPath.lineTo(x1, y1);
        mPath.lineTo(x2, y2);
        mPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec));

        // super.onMeasure gets EXACTLY specs of this dimension, so the size it sets replaces the
        // one just set and the view is always length by length, whatever the parent asks.
        int length = (int) getContext().getResources().getDimension(R.dimen.refresh_head_width_height);
        int childH = MeasureSpec.makeMeasureSpec(length,
                MeasureSpec.EXACTLY);
        int childW = MeasureSpec.makeMeasureSpec(length,
                MeasureSpec.EXACTLY);
        super.onMeasure(childW, childH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTriangle(canvas);
    }

    /**
     * 计算画笔宽度（像素）
     */
    private float getSize(float oldSize, float constant, float add) {
        // Stroke width in pixels is dip(add) plus dip(oldSize) times constant; with 22, 0.5 and 2
        // that is the pixel value of 2dp plus 11dp.
        return DisplayUtils
                .dipToPx(mContext, add) + (float) (DisplayUtils.dipToPx(mContext, oldSize) * constant);
    }

    /**
     * 旋转角度计算
     */
    public float getX(float angle, float x, float y) {
        // Standard 2D rotation by angle degrees; with angle 90, the point (1, 0) maps to (0, 1).
        double pi = Math.PI;
        double d = angle * pi / 180;
        return (float) (x * Math.cos(d) - y * Math.sin(d));
    }

    public float getY(float angle, float x, float y) {
        double pi = Math.PI;
        double d = angle * pi / 180;
        return (float) (x * Math.sin(d) + y * Math.cos(d));
    }

    /**
     * 旋转
     */
    public void triangleRotate(float fraction) {
        mPaint.setStrokeWidth(getSize(22, 0, 2));
        mSideLength = max_size_length;

        mScale = 1.0F;
        // Fraction 1 gives 0°, the upright pose, and fraction 0 gives -450°, one and a quarter
        // turns back.
        mAngle = 450 * (fraction - 1);
        // The base corners sit at (±s/2, √3·s/6) and the apex at (0, -√3·s/3), so the centroid is
        // at the origin and the apex points up.
        x0 = getX(mAngle, -mSideLength / 2,
                (float) (Math.sqrt(3.0) * max_size_length / 6.0));
        y0 = getY(mAngle, -max_size_length / 2,
                (float) (Math.sqrt(3.0) * max_size_length / 6.0));
        x1 = getX(mAngle, max_size_length / 2,
                (float) (Math.sqrt(3.0) * max_size_length / 6.0));
        y1 = getY(mAngle, max_size_length / 2,
                (float) (Math.sqrt(3.0) * max_size_length / 6.0));
        x2 = getX(mAngle, 0, -(float) (Math.sqrt(3.0) * max_size_length * 1.0 / 3.0));
        y2 = getY(mAngle, 0, -(float) (Math.sqrt(3.0) * max_size_length * 1.0 / 3.0));
        invalidate();
    }

    /**
     * 缩放
     */
    public void triangleScale(float fraction) {
        // Stroke goes from 24dp at fraction 0 down to 2dp at fraction 1, while the side length
        // grows in proportion to fraction.
        mPaint.setStrokeWidth(getSize(22, 1 - fraction, 2));
        mScale = fraction;
        mSideLength = max_size_length * fraction;
        x0 = -mSideLength / 2;
        y0 = (float) (Math.sqrt(3.0) * mSideLength / 6.0);
        x1 = mSideLength / 2;
        y1 = (float) (Math.sqrt(3.0) * mSideLength / 6.0);
        x2 = 0;
        y2 = -(float) (Math.sqrt(3.0) * mSideLength / 3.0);

        invalidate();
    }
}
