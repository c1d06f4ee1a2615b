package com.talbetor.wescene.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording progress bar: filled from the left up to the given percentage of its width.
 */
public class ProgressImage extends View {

    private final Paint paint = new Paint();

    private float progress;

    public ProgressImage(Context context) {
        this(context, null);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff00afe4);
    }

    /**
     * @param percent 0 to 100; values outside are held at the nearer end
     */
    public void setProgress(float percent) {
        progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
