/*
 * Robolectric tests of the first two screens: Start_Up's pick flow up to starting MainActivity,
 * then MainActivity's fitting, SomeView's trace recording and the hand-off to the editor, whose
 * cut-out is checked against both. They reuse EditorTest's writeImage and event helpers.
 */
package com.ixrilix.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherPicksAPhotoThatOpensTheCutScreen() throws Exception {
        // Opening through the package's launch intent checks that Start_Up is the launcher
        // activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixrilix.cutpastephoto");
        Start_Up start = Robolectric.buildActivity(Start_Up.class, launch).setup().get();
        start.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File photo = EditorTest.writeImage(160, 80);
        shadowOf(start).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A file URI's path is stored unchanged under file_path, and MainActivity is started next.
        assertEquals(photo.getPath(), start.getSharedPreferences("pref", 0).getString("file_path", null));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cutScreenFitsThePhotoRecordsTheTraceAndOpensTheEditor() throws Exception {
        Global global = (Global) RuntimeEnvironment.getApplication();
        File photo = EditorTest.writeImage(160, 80);
        // The path must be stored before MainActivity is built, because onCreate reads it at once.
        global.getSharedPreferences("pref", 0).edit().putString("file_path", photo.getPath()).apply();
        MainActivity cut = Robolectric.buildActivity(MainActivity.class).setup().get();
        int width = cut.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, global.getSourceBitmap().getWidth());
        // A 160 by 80 photo is wide. On a display at least half as tall as it is wide, the width
        // limits the scale and the height comes out at half the width.
        assertEquals(width / 2, global.getSourceBitmap().getHeight());

        View someView = cut.findViewById(R.id.some_view);
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_DOWN, 5, 5));
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, 50, 5));
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_UP, 50, 50));
        // Down, move and up each add a point, so there are three.
        assertEquals(3, SomeView.points.size());
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_DOWN, 20, 20));
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, 90, 20));
        someView.dispatchTouchEvent(EditorTest.event(MotionEvent.ACTION_MOVE, 60, 70));
        // The second down cleared the first stroke, so the list holds only 20,20, 90,20 and 60,70.
        assertEquals(3, SomeView.points.size());
        assertEquals(20f, SomeView.points.get(0).x, 0f);

        cut.findViewById(R.id.btn_cut).performClick();
        Intent next = shadowOf(cut).getNextStartedActivity();
        assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isBackgroundSet", true));
        // Building the editor from the intent that Cut started reads the same static points and
        // Global bitmap.
        SelectedImgActivity editor = Robolectric.buildActivity(SelectedImgActivity.class, next).setup().get();
        Bitmap cutout = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_1)).getDrawable()).getBitmap();
        // Robolectric's shadow bitmap keeps a text record of what was drawn into it. The record
        // must show each traced point as a line-to, and the source as the photo scaled to the
        // display width and half of it.
        String drawn = shadowOf(cutout).getDescription();
        assertTrue(drawn.contains("Point(20.0,20.0,LINE_TO), Point(90.0,20.0,LINE_TO), Point(60.0,70.0,LINE_TO)"));
        assertTrue(drawn.contains(photo.getName() + " scaled to " + width + " x " + width / 2));
    }
}
