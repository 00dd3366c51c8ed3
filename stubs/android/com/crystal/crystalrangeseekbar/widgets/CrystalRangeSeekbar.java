/*
 * Small stand-in for the Crystal Range Seekbar library (com.crystal:crystalrangeseekbar), which no
 * registry here serves. Written from the app's calls only: a bar with two thumbs that holds a
 * selected range between 0 and a maximum (100 unless set), and reports it as whole numbers.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The highest value of the bar; a selection above it is brought down to it.
     */
    public CrystalRangeSeekbar setMaxValue(float value) {
        // Takes effect at once in this stub, whereas the library holds new bounds and start values
        // until apply() is called.
        maxValue = value;
        selectedMax = Math.min(selectedMax, value);
        selectedMin = Math.min(selectedMin, selectedMax);
        changed();
        return this;
    }

    /**
     * Where the upper thumb stands.
     */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = Math.max(selectedMin, Math.min(maxValue, value));
        changed();
        return this;
    }

    /**
     * Like the library, tells the new listener the current range at once.
     */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (span == 0 ? 0 : (value - minValue) / span * width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float radius = getHeight() / 4f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius, paint);
        canvas.drawCircle(xOf(selectedMax), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return false;
        }
        float value = minValue + (event.getX() - getPaddingLeft()) / width * (maxValue - minValue);
        value = Math.max(minValue, Math.min(maxValue, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax);
        }
        if (draggingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        changed();
        return true;
    }
}
