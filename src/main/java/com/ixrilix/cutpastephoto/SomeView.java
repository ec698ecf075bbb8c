/*
 * Each touch event adds its point to both the Path that onDraw strokes in red over Global's bitmap
 * and the static points list, then invalidates so the line follows the finger.
 */
package com.ixrilix.cutpastephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Global's source bitmap at 0,0 and the line that the finger traces over it. The trace is
 * kept in points for the editor to cut along; a finger going down starts a new one.
 */
public class SomeView extends View {
    /**
     * Static, so the editor can read the stroke after this screen; a new down clears it.
     */
    public static List<PointF> points = new ArrayList<PointF>();
    private final Path trace = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(((Global) getContext().getApplicationContext()).getSourceBitmap(), 0f, 0f, null);
        canvas.drawPath(trace, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only ACTION_DOWN starts over. Every other action, lift and second finger included,
        // extends the line to the first pointer, so down, move and up at 5,5, 50,5 and 50,50 give
        // three points.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            points.clear();
            trace.reset();
            trace.moveTo(x, y);
        } else {
            trace.lineTo(x, y);
        }
        points.add(new PointF(x, y));
        invalidate();
        return true;
    }
}
