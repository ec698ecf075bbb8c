/*
 * Loads the photo whose path Start_Up saved, fits it to the display and puts it in Global before
 * inflating the layout, so SomeView has it for its first draw. Cut only starts
 * SelectedImgActivity; the trace travels through the static SomeView.points, not through the
 * intent.
 */
package com.ixrilix.cutpastephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The cut screen: shows the picked photo fitted to the display on a SomeView to trace round, and
 * Cut opens the editor.
 */
public class MainActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getSharedPreferences("pref", MODE_PRIVATE).getString("file_path", "");
        Bitmap photo = new BitmapDecoder().decode(filePath);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // One factor for both sides keeps the aspect ratio, and min makes the tighter side fit.
        // For example, a 160 by 80 photo on a 480 by 800 display gives min(3, 10) = 3, so the
        // photo becomes 480 by 240.
        float scale = Math.min((float) display.widthPixels / photo.getWidth(), (float) display.heightPixels / photo.getHeight());
        ((Global) getApplicationContext()).setSourceBitmap(Bitmap.createScaledBitmap(photo,
                Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true));
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_cut).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, SelectedImgActivity.class);
                i.putExtra("isBackgroundSet", false);
                MainActivity.this.startActivity(i);
            }
        });
    }
}
