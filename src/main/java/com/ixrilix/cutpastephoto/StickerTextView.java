/*
 * Moves by translation rather than by layout, so its layout position stays centred in a
 * FrameLayout parent while its drawn position follows the finger.
 */
package com.ixrilix.cutpastephoto;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text sticker over the picture: one finger drags it, and it stays where it is let go. It
 * wraps its text, so touches beside it still reach the cut-out underneath.
 */
public class StickerTextView extends TextView {
    private float downX;
    private float downY;

    public StickerTextView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the finger's offset from the current translation, in raw screen
                // coordinates that the view's own movement does not change. At translation 0, a
                // down at 5,5 and then a move to 45,25 give a translation of 40,20.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                break;
        }
        return true;
    }
}
