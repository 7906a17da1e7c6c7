/*
 * Makes a Spinner that calls its item-selected listener again when setSelection(int) picks the
 * already selected position, and that reports taps to its own click callback. onTouchEvent stores
 * the down point and any movement, and on release counts a click if there was no move or the
 * vertical drift is at most 20 pixels.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

//重写Spinner,再次选择同一项时也回调选择监听,并提供自己的点击监听
public class ReSpinner extends Spinner {
    /**
     * Set on every detected tap and never reset in this class.
     */
    public boolean IsClick = false;
    /**
     * Set by performClick, which Spinner uses to open its dropdown; only setDropDownMenuShown
     * clears it.
     */
    public boolean isDropDownMenuShown = false;
    private boolean isMoved = false;
    private Point touchedPoint = new Point();

    public ReSpinner(Context context) {
        super(context);
    }

    public ReSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
    }

    @Override
    public boolean performClick() {
        isDropDownMenuShown = true;
        return super.performClick();
    }

    public boolean isDropDownMenuShown() {
        return isDropDownMenuShown;
    }

    public void setDropDownMenuShown(boolean dropDownMenuShown) {
        this.isDropDownMenuShown = dropDownMenuShown;
    }

    @Override
    public void setSelection(int position) {
        // Compared before super.setSelection, since afterwards the positions would always match.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (sameSelected && listener != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // Overloads View's setOnClickListener with the nested interface; the callback fires from
        // onTouchEvent, not performClick.
        this.OnClickListener = onClickListener;
    }

    private OnClickListener OnClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Stays true after any move, however small, until the next ACTION_UP.
                isMoved = true;
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                touchedPoint.x = x;
                touchedPoint.y = y;
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (isMoved) {
                    // 移动后抬起时，只有竖直方向偏移不超过20像素才算点击
                    int distance_y = touchedPoint.y - y;
                    if (Math.abs(distance_y) <= 20) {
                        onClick();
                    }
                    isMoved = false;
                } else
                    onClick();
            }
            break;
        }
        // Every event still reaches Spinner, so its normal click handling runs whether or not
        // onClick was called.
        return super.onTouchEvent(event);
    }

    private void onClick() {
        this.IsClick = true;
        if (OnClickListener != null) {
            // When disabled, IsClick is still set but the callback is skipped.
            if (isEnabled())
                OnClickListener.onClick();
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
