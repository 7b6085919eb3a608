/*
 * Stretches the parallax view in proportion to pull distance over a theme height dimension instead
 * of the drag percent, and never leaves the parent class's disallow-intercept flag set.
 */
package androidx.support.drag.user;

import android.content.Context;
import android.util.AttributeSet;
import com.sohu.ai.R;

public class HomePageDragLayout extends DragLayout {

    private float mThemeHeight;

    public HomePageDragLayout(Context context) {
        this(context, null);
    }

    public HomePageDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HomePageDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeHeight();
    }

    private void themeHeight() {
        mThemeHeight = getResources().getDimension(R.dimen.home_drag_theme_height);
    }

    @Override
    protected float getPercent(float percent,int offset) {
        if(mThemeHeight==0){
            themeHeight();
        }
        // Scale becomes offset over theme height plus one: with a 300 px theme height, a 150 px
        // pull gives 1.5.
        return offset*1.0f/mThemeHeight;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Reset after super stores it, so the flag stays false whatever a child asked.
        mEnableDisallowIntercept = false;

    }
}
