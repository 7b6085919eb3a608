/*
 * Same rounded-corner layout, but corners not set in XML default to a different dimension
 * resource, supplied through the getDefaultCorner hook that the parent constructor calls.
 */
package com.sohu.ai.ui.template.vlayout.view;

import android.content.Context;
import android.util.AttributeSet;
import com.sohu.ai.R;

public class RCFrameLayoutCorner8 extends RCFrameLayout {

	public RCFrameLayoutCorner8(Context context) {
		this(context, null);
	}

	public RCFrameLayoutCorner8(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RCFrameLayoutCorner8(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected float getDefaultCorner(Context context) {
		return context.getResources().getDimension(R.dimen.corner_radius_8);
	}
}
