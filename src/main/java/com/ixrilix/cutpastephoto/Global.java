/*
 * Serves as the Application, which the screens reach by casting getApplicationContext(). One
 * instance therefore carries the text settings, effect levels and cut-screen bitmap across
 * activities. The values live only in memory, so a new process starts again from these defaults.
 */
package com.ixrilix.cutpastephoto;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's state, shared across its screens. The effect values start at the seek bars'
 * "unchanged" points: opacity at the bar's max (100), brightness 127 and contrast 64.
 */
public class Global extends Application {
    private int textColor = Color.BLACK;
    /**
     * Set from the text dialog's style spinner position; EditorTest selects 2 and reads back 2.
     */
    private int fontIndex = 0;
    private float opacity = 100f;
    private float brightness = 127f;
    private float contrast = 64f;
    /**
     * Held by reference, not copied: SomeView draws it on each frame and the editor builds its
     * cut-out from it.
     */
    private Bitmap sourceBitmap;
    private Bitmap backgroundBitmap;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    /** The photo the cut is made from, fitted to the display by the cut screen. */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
