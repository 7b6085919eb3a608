/*
 * Rounds the corners of a FrameLayout by handing clipping to one of two RoundCornerStrategy
 * implementations. One is outline-based and takes one value per corner. The other clips the canvas
 * and takes the eight-slot radii array. Radii come from XML attributes in the constructor or from
 * the public setters. Each radii change reruns strategy selection, then wraps or unwraps the
 * children, then pushes the radii to the current strategy. With the outline strategy and padding,
 * children move into an inner match-parent FrameLayout that the strategy is attached to, and
 * addView calls are sent there. Drawing and size changes go to the current strategy.
 */
package com.sohu.ai.ui.template.vlayout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.R;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.ui.template.vlayout.view.roundcorner.CanvasClipStrategy;
import com.sohu.ai.ui.template.vlayout.view.roundcorner.OutlineProviderStrategy;
import com.sohu.ai.ui.template.vlayout.view.roundcorner.RoundCornerStrategy;

public class RCFrameLayout extends FrameLayout {

    private static final String TAG = "RCFrameLayout";

    // 0-1: top-left, 2-3: top-right, 4-5: bottom-right, 6-7: bottom-left;
    private final float[] radii = new float[8];
    /**
     * Replaced only through setStrategy, so the outgoing strategy is reset first; it is never null
     * once the constructor returns, because a null field matches neither instanceof check in
     * initRoundCornerStrategy.
     */
    private RoundCornerStrategy mRoundCornerStrategy;
    /**
     * Non-null only while children are wrapped for the outline strategy; while it is set, addView
     * and addViewInLayout route every other child into it.
     */
    private FrameLayout mInnerContainerView;
    // 强制使用旧的canvas裁剪圆角策略
    private boolean forceUseOldStrategy = false;
    // 强制使用新的outline圆角策略，目前是默认使用outline圆角
    private boolean forceUseNewStrategy = false;

    public RCFrameLayout(Context context) {
        this(context, null);
    }

    public RCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Subclasses change the fallback for every corner not set in XML by overriding
        // getDefaultCorner.
        float defaultCorner = getDefaultCorner(context);
        // Attributes cascade: each top corner falls back to the shared top value at index 6, and
        // each bottom corner to the shared bottom value at index 0; both shared values fall back
        // to the default corner. For example, setting only index 6 to 12px gives both top corners
        // 12px and both bottom corners the default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCFramLayout);
        // 顶部两角的默认圆角大小
        float allRadii = typedArray.getDimension(6, defaultCorner);
        // 底部圆角,可单独设置
        float bottomCorner = typedArray.getDimension(0, defaultCorner);
        // 顶部圆角左角，可单独设置
        float topLeftCorner = typedArray.getDimension(7, allRadii);
        // 底部圆角左角，可单独设置
        float bottomLeftCorner = typedArray.getDimension(1, bottomCorner);
        // 顶部圆角右角，可单独设置
        float topRightCorner = typedArray.getDimension(8, allRadii);
        // 底部圆角右角，可单独设置
        float bottomRightCorner = typedArray.getDimension(2, bottomCorner);
        // If both flags are true, useNewStrategy checks the old-strategy flag first, so canvas
        // clipping wins.
        forceUseOldStrategy = typedArray.getBoolean(4, false);
        forceUseNewStrategy = typedArray.getBoolean(3, false);
        typedArray.recycle();

        // Both slots of each pair get the same corner value, e.g. i = 4 and i = 5 both take
        // bottomRightCorner.
        for (int i=0; i<8; i++) {
            switch(i) {
            case 0:
            case 1:
                radii[i] = topLeftCorner;
                break;
            case 2:
            case 3:
                radii[i] = topRightCorner;
                break;
            case 4:
            case 5:
                radii[i] = bottomRightCorner;
                break;
            default:
                radii[i] = bottomLeftCorner;
            }
        }

        // The strategy must exist before setInnerContainerView runs, because that method decides
        // whether to wrap children from the strategy type.
        initRoundCornerStrategy();
        setInnerContainerView(context);
    }

    /**
     * Positive padding on any side, including relative start and end, counts; zero or negative
     * padding counts as none.
     */
    private boolean hasPadding() {
        return getPaddingBottom() > 0
                || getPaddingTop() > 0
                || getPaddingLeft() > 0
                || getPaddingRight() > 0
                || getPaddingStart() > 0
                || getPaddingEnd() > 0;
    }

    /**
     * 判断是否使用轮廓裁边
     * 当某个角不是圆角而其两侧相邻的角都是圆角时，使用旧策略
     */
    private void initRoundCornerStrategy() {
        // Reads the first slot of each pair; a corner counts as square when its radius is zero or
        // negative.
        boolean isUseNewStrategy = useNewStrategy();
        if (isUseNewStrategy) {
            float topLeftCorner = radii[0];
            float topRightCorner = radii[2];
            float bottomRightCorner = radii[4];
            float bottomLeftCorner = radii[6];

            LogUtils.d(TAG, "initRoundCornerStrategy: topLeft=" + topLeftCorner + ", topRight=" + topRightCorner + ", " +
                    "bottomRight=" + bottomRightCorner + ", bottomLeft=" + bottomLeftCorner);
            // Each check looks for a square corner whose two neighbours are both rounded. For
            // example, topLeft 0 with topRight 8 and bottomLeft 8 falls back to canvas clipping,
            // while topLeft 0 and topRight 0 with both bottoms 8 keeps the outline strategy.
            if (topLeftCorner <= 0 && topRightCorner > 0 && bottomLeftCorner > 0) {
                LogUtils.e(TAG, "initRoundCornerStrategy: topLeft <= 0, " + "but topRight > 0 && bottomLeft > 0, use old " +
                        "strategy");
                isUseNewStrategy = false;
            }
            if (topRightCorner <= 0 && topLeftCorner > 0 && bottomRightCorner > 0) {
                LogUtils.e(TAG, "initRoundCornerStrategy: topRight <= 0, " + "but topLeft > 0 && bottomRight > 0, use old " +
                        "strategy");
                isUseNewStrategy = false;
            }
            if (bottomRightCorner <= 0 && topRightCorner > 0 && bottomLeftCorner > 0) {
                LogUtils.e(TAG, "initRoundCornerStrategy: bottomRight <= 0, " + "but topRight > 0 && bottomLeft > 0, use old " +
                        "strategy");
                isUseNewStrategy = false;
            }
            if (bottomLeftCorner <= 0 && topLeftCorner > 0 && bottomRightCorner > 0) {
                LogUtils.e(TAG, "initRoundCornerStrategy: bottomLeft <= 0, " + "but topLeft > 0 && bottomRight > 0, use " +
                        "old strategy");
                isUseNewStrategy = false;
            }

            if (isUseNewStrategy) {
                LogUtils.d(TAG, "initRoundCornerStrategy: use new strategy");
                // Reusing keeps the strategy's stored radii; onRadiiChanged and the force setters
                // push the new radii with setRadii right after this returns.
                if (mRoundCornerStrategy instanceof OutlineProviderStrategy) {
                    LogUtils.d(TAG, "initRoundCornerStrategy: reuse OutlineProviderStrategy");
                } else {
                    LogUtils.d(TAG, "initRoundCornerStrategy: create new OutlineProviderStrategy");
                    // The outline strategy gets one value per corner, while the canvas strategy
                    // below gets the radii array itself.
                    setStrategy(new OutlineProviderStrategy(this, topLeftCorner, topRightCorner, bottomRightCorner,
                            bottomLeftCorner));
                }
            } else {
                LogUtils.d(TAG, "initRoundCornerStrategy: use old strategy for incompatible conditions");
                LogUtils.d(TAG, "initRoundCornerStrategy: view is " + this);
                LogUtils.d(TAG, "initRoundCornerStrategy: context is " + SessionTracker.getInstance().getCurrentActivity());
                if (mRoundCornerStrategy instanceof CanvasClipStrategy) {
                    LogUtils.d(TAG, "initRoundCornerStrategy: reuse OldStrategy");
                } else {
                    LogUtils.d(TAG, "initRoundCornerStrategy: create new OldStrategy");
                    setStrategy(new CanvasClipStrategy(this, radii));
                }
            }
        } else {
            LogUtils.d(TAG, "initRoundCornerStrategy: use old strategy");
            if (mRoundCornerStrategy instanceof CanvasClipStrategy) {
                LogUtils.d(TAG, "initRoundCornerStrategy: reuse OldStrategy");
            } else {
                LogUtils.d(TAG, "initRoundCornerStrategy: create new OldStrategy");
                setStrategy(new CanvasClipStrategy(this, radii));
            }
        }
    }

    /**
     * Moves every child except the target. After removeViewAt(i) the next child shifts into slot
     * i, so i and count are decremented to revisit that slot. With children A, B and the target T
     * at 0..2, A and B are moved and the loop ends with T alone at index 0.
     */
    private void moveChildren(ViewGroup from, ViewGroup to) {
        if (from == null || to == null) {
            return;
        }
        int count = from.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = from.getChildAt(i);
            if (view != to) {
                from.removeViewAt(i);
                to.addView(view);
                i--;
                count--;
            }
        }
    }

    /**
     * Order matters: pick the strategy, then wrap or unwrap children for it, and only then hand
     * the radii to the strategy that is now current; the flag is passed to the strategy unchanged.
     */
    private void onRadiiChanged(boolean icOnlyInvalidate) {
        initRoundCornerStrategy();
        setInnerContainerView(getContext());
        mRoundCornerStrategy.setRadii(radii, icOnlyInvalidate);
    }

    private void removeInnerContainerView() {
        if (mInnerContainerView != null) {
            // 将child从内层容器移除，再add到当前layout
            FrameLayout innerContainerView = mInnerContainerView;
            // The field is cleared before the move so that this layout's addView stops sending the
            // returning children back into the inner container.
            mInnerContainerView = null;
            moveChildren(innerContainerView, this);
            // The now-empty container is removed through super.removeView.
            super.removeView(innerContainerView);

            // 将当前layout attach给策略
            mRoundCornerStrategy.attach(this);
        }
    }

    /**
     * Each corner setter writes both slots of its pair and touches neither strategy nor layout;
     * the public setters follow with onRadiiChanged.
     */
    private void setBottomLeft(float radii) {
        this.radii[6] = radii;
        this.radii[7] = radii;
    }

    private void setBottomRight(float radii) {
        this.radii[4] = radii;
        this.radii[5] = radii;
    }

    /**
     * 非旧策略且有padding时，需要增加一层frameLayout容器当做子控件的容器
     */
    private void setInnerContainerView(Context context) {
        // 旧策略不需要内层容器
        if (mRoundCornerStrategy instanceof CanvasClipStrategy) {
            LogUtils.d(TAG, "setInnerContainerView: 旧策略不需要内层容器");
            removeInnerContainerView();
            return;
        }

        // 没有padding时不需要加内层容器
        final boolean hasPadding = hasPadding();
        // Without padding, an inner container that already exists is left in place; only a switch
        // to canvas clipping removes it.
        if (!hasPadding) {
            LogUtils.d(TAG, "setInnerContainerView: 没有padding时不需要加内层容器");
            return;
        }

        // 有padding和圆角裁剪策略时 需要增加内层容器
        if (mInnerContainerView == null) {
            // -1 is MATCH_PARENT, so the container fills this layout's padded content area.
            mInnerContainerView = new FrameLayout(context);
            LayoutParams lp = new LayoutParams(-1, -1);
            mInnerContainerView.setLayoutParams(lp);
        }
        // 将child移除，再add到内层容器
        moveChildren(this, mInnerContainerView);
        // super.addView bypasses the redirecting override, and the parent check stops the
        // container being added a second time, which the framework rejects.
        if (mInnerContainerView.getParent() == null) {
            super.addView(mInnerContainerView);
        }

        // 将内层layout attach给策略
        mRoundCornerStrategy.attach(mInnerContainerView);
    }

    /**
     * The outgoing strategy is reset before the new one is stored; the field is null only on the
     * first call from the constructor.
     */
    private void setStrategy(RoundCornerStrategy strategy) {
        if (mRoundCornerStrategy != null) {
            LogUtils.d(TAG, "setStrategy: reset old strategy");
            mRoundCornerStrategy.reset();
        }
        LogUtils.d(TAG, "setStrategy: set new strategy " + strategy.getClass().getSimpleName());
        mRoundCornerStrategy = strategy;
    }

    private void setTopLeft(float radii) {
        this.radii[0] = radii;
        this.radii[1] = radii;
    }

    private void setTopRight(float radii) {
        this.radii[2] = radii;
        this.radii[3] = radii;
    }

    /**
     * @return true:新策略圆角，false:旧策略
     */
    private boolean useNewStrategy() {
        if (forceUseOldStrategy) {
            LogUtils.d(TAG, "useNewStrategy: forceUseOldStrategy is true, use old strategy");
            return false;
        }
        if (forceUseNewStrategy) {
            LogUtils.d(TAG, "useNewStrategy: forceUseNewStrategy is true, use new strategy");
            return true;
        }

        LogUtils.d(TAG, "useNewStrategy: use new strategy");
        return true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The container itself is excluded so it is never added into itself.
        if (mInnerContainerView != null && child != mInnerContainerView) {
            mInnerContainerView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Returns true after the child has gone into the inner container instead of this layout.
        if (mInnerContainerView != null && child != mInnerContainerView) {
            mInnerContainerView.addView(child, index, params);
            return true;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            // beforeDraw and afterDraw bracket the children's drawing. Any Exception or Error,
            // including stack overflow, is logged, and the rest of that frame's drawing is
            // skipped.
            mRoundCornerStrategy.beforeDraw(canvas);
            super.dispatchDraw(canvas);
            mRoundCornerStrategy.afterDraw(canvas);
        } catch (StackOverflowError e) {
            LogUtils.e(TAG, "dispatchDraw StackOverflowError", e);
        } catch (Exception | Error e) {
            LogUtils.e(TAG, "dispatchDraw", e);
        }
    }

    protected float getDefaultCorner(Context context) {
        // getDimension returns the resource value in pixels, used for every corner not set in XML.
        return context.getResources().getDimension(R.dimen.corner_radius_default);
    }

    public void setBottomRadii(float radii) {
        setBottomLeft(radii);
        setBottomRight(radii);
        // Passes false to the strategy, as do the other radius setters except
        // setTopAndBottomRadii.
        onRadiiChanged(false);
    }

    /**
     * 设置是否强制使用新的圆角策略
     * @param forceUseNewStrategy true: 基于ViewOutlineProvider的圆角实现
     */
    public void setForceUseNewStrategy(boolean forceUseNewStrategy) {
        // Runs the same three steps as onRadiiChanged but passes true to the strategy's setRadii.
        this.forceUseNewStrategy = forceUseNewStrategy;
        initRoundCornerStrategy();
        setInnerContainerView(getContext());
        mRoundCornerStrategy.setRadii(radii, true);
    }

    /**
     * 设置是否强制使用旧的圆角策略
     * @param forceUseOldStrategy true: 基于Canvas裁剪圆角
     */
    public void setForceUseOldStrategy(boolean forceUseOldStrategy) {
        this.forceUseOldStrategy = forceUseOldStrategy;
        initRoundCornerStrategy();
        setInnerContainerView(getContext());
        mRoundCornerStrategy.setRadii(radii, true);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding decides whether the inner container is needed, so it is re-evaluated after each
        // padding change.
        setInnerContainerView(getContext());
    }

    public void setRadii(float radii) {
        setTopLeft(radii);
        setTopRight(radii);
        setBottomRight(radii);
        setBottomLeft(radii);
        onRadiiChanged(false);
    }

    public void setTopAndBottomRadii(float topCorner, float bottomCorner) {
        // Slots 0-3 hold the two top corners and 4-7 the two bottom corners, so one split after
        // index 3 sets all four pairs.
        for (int i=0; i<8; i++) {
            if (i <= 3) {
                radii[i] = topCorner;
            } else {
                radii[i] = bottomCorner;
            }
        }
        onRadiiChanged(true);
    }

    public void setTopRadii(float radii) {
        setTopLeft(radii);
        setTopRight(radii);
        onRadiiChanged(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        try {
            // Failures in the strategy's size handling are logged and do not interrupt layout.
            mRoundCornerStrategy.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            LogUtils.e("RCFramLayout onSizeChanged", e);
        }
    }

    /**
     * Arguments go clockwise from the top-left, matching the pair order of the radii array.
     */
    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setTopLeft(topLeft);
        setTopRight(topRight);
        setBottomRight(bottomRight);
        setBottomLeft(bottomLeft);
        onRadiiChanged(false);
    }
}
