/*
 * Asks the system for any image with ACTION_GET_CONTENT, turns the returned URI into a file path
 * through SelectedImgActivity.getPathFromUri, saves it, and starts MainActivity, which reads the
 * same key.
 */
package com.ixrilix.cutpastephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/** The launcher: picks a photo, keeps its path under "file_path" in "pref" and opens the cut. */
public class Start_Up extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        findViewById(R.id.btn_pick).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                Start_Up.this.startActivityForResult(i, 1);
            }
        });
    }

    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled pick or another request code does nothing, leaving this screen open.
        if (resultCode == RESULT_OK && reqCode == 1) {
            String path = SelectedImgActivity.getPathFromUri(this, data.getData());
            // apply() updates the in-memory preferences at once, so MainActivity's read sees the
            // path even before the disk write ends.
            getSharedPreferences("pref", MODE_PRIVATE).edit().putString("file_path", path).apply();
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
