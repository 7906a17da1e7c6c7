/*
 * A RelativeLayout that ignores the size its parent offers and always measures itself at exactly
 * 50 by 50 pixels, logging the parent's measured height on each measure pass.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyImageButton extends RelativeLayout {
	
	public MyImageButton(Context context) {
		super(context);
	}
	
	public MyImageButton(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyImageButton(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the spec size in EXACTLY mode and the given width otherwise; for example, EXACTLY
	 * 120 gives 120, while AT_MOST 120 with width 40 gives 40.
	 */
	private int measureW(int measureSpec,int width){
		int result=0;
		int specmode=MeasureSpec.getMode(measureSpec);
		int specsize=MeasureSpec.getSize(measureSpec);
		if(specmode==MeasureSpec.EXACTLY){
			result=specsize;
		}else {
			result=width;
		}
		return result;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int Parentheight=((ViewGroup) this.getParent()).getMeasuredHeight();
		Log.d("along","Parentheight="+Parentheight);
		int Measurewidth=0;
		int Measureheight=0;
		// These are raw pixels, not dp, so the on-screen size changes with screen density.
		Measureheight=Measurewidth=50;
		widthMeasureSpec=MeasureSpec.makeMeasureSpec(Measurewidth,MeasureSpec.EXACTLY);
		heightMeasureSpec=MeasureSpec.makeMeasureSpec(Measureheight,MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
