/*
 * Relative layout whose height is forced to 21 percent of its width. The width comes from the spec
 * when it is EXACTLY, and otherwise from the parent's last measured width, so this layout needs a
 * ViewGroup parent.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureW(widthMeasureSpec, ((ViewGroup) getParent()).getMeasuredWidth());
		// For example, a width of 1000 px gives a height of 210 px. The int cast truncates, so a
		// width of 999 gives 209.
		double hdouble = w * 0.21;
		int h = (int) hdouble;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	private int measureW(int measureSpec, int preferred) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = preferred;
			break;
		case MeasureSpec.AT_MOST:
			result = preferred;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}

}
