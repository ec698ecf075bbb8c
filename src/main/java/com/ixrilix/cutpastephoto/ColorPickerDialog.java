/*
 * The constructor builds the swatch row in code as the dialog's whole content. addSwatch binds
 * each swatch's colour into its own click handler, so the chosen colour reaches the listener
 * through that closure, with no shared state.
 */
package com.ixrilix.cutpastephoto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A row of colour swatches, the current colour first; choosing one reports it and closes. */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA};

    public ColorPickerDialog(Context context, int currentColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle(R.string.colour);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.GRAY);
        // 48 dp in device pixels, truncated: at density 2.0 this is 96, giving 24 px of padding
        // and 12 px side margins per swatch.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        addSwatch(row, currentColor, size, listener);
        // The current colour was added first, so it is skipped here and never shows twice; a
        // current colour outside COLORS gives eight swatches.
        for (int color : COLORS) {
            if (color != currentColor) {
                addSwatch(row, color, size, listener);
            }
        }
        setContentView(row);
    }

    private void addSwatch(LinearLayout row, final int color, int size, final OnColorSelectedListener listener) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onColorSelected(color);
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, 0, size / 8, 0);
        row.addView(swatch, params);
    }
}
