/*
 * Robolectric tests of SelectedImgActivity, driven through its views as a user would. Before each
 * test, openEditor puts a blank 200 by 100 source bitmap in Global and a three-point trace in
 * SomeView.points, then builds the editor with isBackgroundSet false. Touches come from event(),
 * and dialogs are found with ShadowDialog.getLatestDialog, so the click that opens a dialog must
 * come before its lookup. writeImage and event are package-visible statics, which StartTest
 * reuses.
 */
package com.ixrilix.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Robolectric runs each test on the JVM with its own application instance, which here is Global,
 * so Global's fields start at their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Global global;
    private SelectedImgActivity editor;
    private ImageView cutout;

    @Before
    public void openEditor() {
        // Setting the bitmap and SomeView.points before buildActivity matters, because the editor
        // builds the cut-out from both during setup.
        global = (Global) RuntimeEnvironment.getApplication();
        global.setSourceBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // points is static and can outlast a test, so it is cleared before the three-point
        // triangle is added.
        SomeView.points.clear();
        SomeView.points.addAll(Arrays.asList(new PointF(10, 10), new PointF(150, 10), new PointF(80, 90)));
        Intent intent = new Intent(global, SelectedImgActivity.class).putExtra("isBackgroundSet", false);
        editor = Robolectric.buildActivity(SelectedImgActivity.class, intent).setup().get();
        cutout = editor.findViewById(R.id.iv_1);
    }

    static File writeImage(int width, int height) throws Exception {
        // Writes a blank PNG of the given size; the app decodes it back, so only its dimensions
        // are checked.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair, with ids 0, 1 and so on. A trailing odd
     * value is dropped by the integer division. Raw coordinates equal x and y, since no offset is
     * applied.
     */
    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void opensOnTheCutOutOverTheDefaultBackground() {
        Bitmap cut = ((BitmapDrawable) cutout.getDrawable()).getBitmap();
        // The cut-out is as large as the display rather than the 200 by 100 source, and the
        // background starts on background1.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, cut.getWidth());
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels, cut.getHeight());
        ImageView background = editor.findViewById(R.id.main_img);
        assertEquals(R.drawable.background1, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dragMovesAndPinchScalesTheCutOut() {
        float[] values = new float[9];
        // A one-finger drag from 10,10 to 40,30 should translate the image matrix by the
        // difference of 30,20.
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 30));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 30));
        cutout.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        // ACTION_POINTER_DOWN with 1 in the pointer-index bits means the second finger went down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // A fresh down starts the pinch. The fingers start 100 apart and the move spreads them to
        // 200, so both scale values double to 2.
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        cutout.dispatchTouchEvent(event(secondDown, 100, 100, 200, 100));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        cutout.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
    }

    @Test
    public void effectsDialogStartsAtGlobalValuesAndAppliesEachBar() {
        editor.findViewById(R.id.ibtn_effect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar opacity = dialog.findViewById(R.id.seekbar_opacity);
        SeekBar brightness = dialog.findViewById(R.id.seekbar_brightness);
        SeekBar contrast = dialog.findViewById(R.id.contrastr_brightness);
        // The bars open at Global's defaults, which nothing in this test has changed yet.
        assertEquals(100, opacity.getProgress());
        assertEquals(127, brightness.getProgress());
        assertEquals(64, contrast.getProgress());

        opacity.setProgress(50);
        // Opacity maps progress to alpha over 100: 50 gives 0.5, while Global keeps the raw 50.
        assertEquals(0.5f, cutout.getAlpha(), 0.001f);
        assertEquals(50f, global.getOpacity(), 0f);

        Bitmap before = ((BitmapDrawable) cutout.getDrawable()).getBitmap();
        brightness.setProgress(200);
        assertEquals(200f, global.getBrightness(), 0f);
        Bitmap brightened = ((BitmapDrawable) cutout.getDrawable()).getBitmap();
        // Brightness and contrast each replace the shown bitmap with a new one rather than drawing
        // into it, so assertNotSame detects each change.
        assertNotSame(before, brightened);
        contrast.setProgress(128);
        assertEquals(128f, global.getContrast(), 0f);
        assertNotSame(brightened, ((BitmapDrawable) cutout.getDrawable()).getBitmap());
    }

    @Test
    public void backgroundButtonTogglesTheGalleryWhoseItemsSetTheBackgroundOrPickAPhoto() throws Exception {
        Gallery gallery = editor.findViewById(R.id.gallery1);
        ImageView background = editor.findViewById(R.id.main_img);
        editor.findViewById(R.id.ibtn_background).performClick();
        // The button toggles the gallery between VISIBLE and INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, gallery.getVisibility());
        editor.findViewById(R.id.ibtn_background).performClick();
        assertEquals(View.INVISIBLE, gallery.getVisibility());

        // Item 3 shows the background3 resource; item 0 instead opens an image chooser.
        gallery.performItemClick(null, 3, 3);
        assertEquals(R.drawable.background3, shadowOf(background.getDrawable()).getCreatedFromResId());

        gallery.performItemClick(null, 0, 0);
        // The editor starts a chooser for a result, wrapping the picker intent, so the picker is
        // read from EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File photo = writeImage(60, 40);
        // Answering the chooser with a 60 by 40 file shows that file on the background at its own
        // size, unscaled.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }

    @Test
    public void saveWritesAPngOfThePictureAndShareSendsIt() throws Exception {
        // Save writes into cut_paste_photo under external storage; the count of one assumes the
        // folder holds no earlier PNG.
        File dir = new File(Environment.getExternalStorageDirectory(), "cut_paste_photo");
        editor.findViewById(R.id.ibtn_save).performClick();
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);

        editor.findViewById(R.id.ibtn_share).performClick();
        // Share reuses the saved PNG: the stream must be an existing file in the same folder, and
        // the text must end with the package name.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
        assertEquals(dir, new File(stream.getPath()).getParentFile());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.ixrilix.cutpastephoto"));

        // A file where the folder should be: the PNG can't be written, so neither is claimed.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // A folder can be deleted only once it is empty, which is why its files go first;
        // createNewFile then puts a plain file at the folder's path.
        assertTrue(dir.delete() && dir.createNewFile());
        editor.findViewById(R.id.ibtn_save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.ibtn_share).performClick();
        // A failed save leaves nothing to share, so no activity is started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backClosesTheEditorWithNoAdLoaded() {
        // With the ad stubs no ad ever loads, so back finishes the editor at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textDialogPutsTypedTextOnTheStickerInTheChosenFontAndColour() {
        editor.findViewById(R.id.ibtn_edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.et_view);
        assertEquals("", text.getText().toString());

        ((Spinner) dialog.findViewById(R.id.spinner_text_style)).setSelection(2);
        // Runs pending main-thread work so that the spinner's selection callback has reached
        // Global before the font index is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, global.getFontIndex());

        View colourButton = dialog.findViewById(R.id.ibtn_color_text);
        colourButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        // The picker's content frame holds one child, the swatch row passed to setContentView, so
        // its children are the swatches. Red is found by background colour, not by position.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View red = null;
        for (int i = 0; i < swatches.getChildCount(); i++) {
            if (((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor() == Color.RED) {
                red = swatches.getChildAt(i);
            }
        }
        // Tapping red must close the picker, store red in Global and recolour the text dialog's
        // colour button.
        red.performClick();
        assertFalse(picker.isShowing());
        assertEquals(Color.RED, global.getTextColor());
        assertEquals(Color.RED, ((ColorDrawable) colourButton.getBackground()).getColor());

        // Whitespace-only text is refused with a toast and the dialog stays open; padded text is
        // then trimmed to Hello on the sticker.
        text.setText("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Add Some Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        text.setText(" Hello ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The sticker is the first child of rr_1 and exists before any text is added, as the drag
        // test also relies on.
        StickerTextView sticker = (StickerTextView) ((ViewGroup) editor.findViewById(R.id.rr_1)).getChildAt(0);
        assertEquals("Hello", sticker.getText().toString());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertTrue(sticker.getTypeface() != null);

        editor.findViewById(R.id.ibtn_edit_text).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog fills the field with the sticker's current text.
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.et_view)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerMovesWithAOneFingerDrag() {
        View sticker = ((ViewGroup) editor.findViewById(R.id.rr_1)).getChildAt(0);
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 45, 25));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 45, 25));
        // The translation equals the raw move from 5,5 to 45,25, that is 40 by 20.
        assertEquals(40f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
    }

    @Test
    public void homeAsksFirstThenOpensTheStartScreen() {
        editor.findViewById(R.id.ibtn_home).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 only closes the confirmation and leaves the editor running; button1 starts
        // Start_Up and finishes the editor.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.ibtn_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(Start_Up.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editOpensTheCutScreenAgain() {
        editor.findViewById(R.id.ibtn_edit).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, this passes only if isFromCrop is present and false.
        assertFalse(next.getBooleanExtra("isFromCrop", true));
        assertTrue(editor.isFinishing());
    }

    /**
     * A minimal provider for getPathFromUri. query answers with the caller's own projection and
     * adds one row only for a URI ending in 1. Each row has a single value, so the projection must
     * name one column.
     */
    public static class DataProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"/sdcard/photo.png"});
            }
            return cursor;
        }

        /**
         * The remaining methods return fixed empty answers; only query is exercised.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pathFromUriReadsFileAndContentUris() {
        // Registers the provider under the authority photos, which the content URIs below address.
        Robolectric.setupContentProvider(DataProvider.class, "photos");
        // A file URI yields its path directly. A content URI yields the queried value, or null
        // when the cursor has no row.
        assertEquals("/tmp/a.png", SelectedImgActivity.getPathFromUri(editor, Uri.parse("file:///tmp/a.png")));
        assertEquals("/sdcard/photo.png", SelectedImgActivity.getPathFromUri(editor, Uri.parse("content://photos/1")));
        assertNull(SelectedImgActivity.getPathFromUri(editor, Uri.parse("content://photos/2")));
    }
}
