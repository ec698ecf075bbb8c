/*
 * Cuts the traced region out of a source picture and shows it as a movable layer over a chosen
 * background. The user can then adjust the cut-out, add styled text, and save or share the
 * composed result. onCreate builds the cut-out once by filling the traced path and compositing the
 * source bitmap into it with SRC_IN, then wires every toolbar button, while onTouch moves, scales
 * and rotates the cut-out through a single matrix. The Global application object carries state
 * across dialogs: slider levels, text colour, font index and the input bitmaps. Several buttons
 * first show a loaded interstitial and run their action from that ad's close callback, reloading
 * the ad there.
 */
package com.ixrilix.cutpastephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.Gallery.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class SelectedImgActivity extends Activity implements OnTouchListener, InterstitialAdListener {
    ImageButton backgroundButton;
    /**
     * Index 0 is not a background: the gallery click handler treats position 0 as opening the
     * system picker, so the built-in backgrounds start at index 1.
     */
    Integer[] backgroundIds = {R.drawable.gallery, R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4, R.drawable.background5, R.drawable.background6, R.drawable.background7, R.drawable.background8};
    RelativeLayout captureLayout;
    StickerTextView stickerText;
    ImageView cutoutImage;
    /**
     * Unfiltered cut-out kept as the base for the brightness and contrast sliders; each redraw
     * starts from it, so the view shows only the latest slider's effect applied to the original.
     */
    Bitmap sourceBitmap;
    ImageButton editButton;
    ImageButton editTextButton;
    ImageButton effectButton;
    String filePath;
    /**
     * Asset font names indexed both by spinner position and by the font index stored in
     * globalState, so the spinner rows and the OK handler refer to the same entry.
     */
    String[] fontFiles = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf"};

    /**
     * Cast from getApplicationContext in onCreate, so Global must be the application class; it
     * holds slider levels, text colour, font index and the source and background bitmaps.
     */
    Global globalState;
    ImageButton homeButton;
    String imageName;
    private com.facebook.ads.InterstitialAd facebookAd;
    private String selectedImagePath;

    InterstitialAd interstitialAd;

    ImageView mainImage;
    FrameLayout overlayFrame;

    ImageButton saveButton;

    SeekBar contrastSeekBar;
    ImageButton shareButton;
    SeekBar brightnessSeekBar;
    SeekBar opacitySeekBar;
    /**
     * Reassigned by saveImage on every save; the share button uses saveImage's return value
     * instead of this field.
     */
    File savedFile;
    EditText textEditText;
    Spinner textStyleSpinner;
    ImageButton textColorButton;

    /**
     * Matrix applied to the cut-out view; onTouch rebuilds it on each move from savedMatrix plus
     * the whole gesture so far, so small errors never accumulate between events.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    Matrix currentMatrix = new Matrix();
    Matrix startMatrix = new Matrix();

    /**
     * Gesture state: 0 for none, 1 for a one-finger drag, 2 for a two-finger zoom and rotate.
     */
    int touchMode = 0;

    /**
     * Position of the first finger at ACTION_DOWN; the drag translation is measured from here.
     */
    PointF startPoint = new PointF();
    /**
     * Point halfway between the two fingers when the second one lands; the pinch scales around
     * this fixed point.
     */
    PointF midPoint = new PointF();


    /**
     * Finger spacing when the second finger lands, used as the divisor for the pinch scale.
     */
    float oldDistance = 1.0f;
    int currentPointerCount = 0;
    /**
     * Non-null only between ACTION_POINTER_DOWN and the next up event; onTouch treats it as the
     * flag that a rotation baseline exists.
     */
    float[] pointerCoords = null;

    /**
     * Angle of the line between the fingers at pointer-down; the rotation applied is the current
     * angle minus this one.
     */
    float startAngle = 0f;
    float currentAngle = 0f;

    // Distance between the first two pointers
    private float spacing(MotionEvent touchevent) {

        float a, b;

        a = touchevent.getX(0) - touchevent.getX(1);
        b = touchevent.getY(0) - touchevent.getY(1);
        // Plain Euclidean length, so fingers at (0,0) and (30,40) give 50. Callers only call this
        // with two pointers down, because getX(1) needs a second pointer.
        return (float) Math.sqrt(a * a + b * b);
    }

    /**
     * Resolves a picked image Uri to a filesystem path, or returns null when no branch produces
     * one. Document Uris are split by provider authority, other content Uris are queried for the
     * _data column, and file Uris return their path unchanged.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {

        String selectedImagePath = null;

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                // Ids here look like "primary:DCIM/pic.jpg": split[0] names the volume and
                // split[1] the relative path, giving external storage plus "/DCIM/pic.jpg". Ids
                // for any other volume leave the path null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    selectedImagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if (isDownloadsDocument(contentUri)) {

                final String id = DocumentsContract.getDocumentId(contentUri);
                // The downloads document id is parsed as a number, so a non-numeric id makes
                // Long.valueOf throw NumberFormatException.
                final Uri contentUris = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                selectedImagePath = getDataColumn(context, contentUris, null, null);

            } else if (isMediaDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                // Media ids look like "image:42": the prefix picks the MediaStore table and the
                // suffix becomes the _id selection argument, so the row with _id 42 is read.
                final String[] split = docId.split(":");
                final String type = split[0];

                // Stays null for any prefix other than image, video or audio.
                Uri mediaContentUri = null;
                if ("image".equals(type)) {
                    mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                selectedImagePath = getDataColumn(context, mediaContentUri, selection, selectionArgs);
            }
        }

        else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // Content Uris that are not documents are queried for _data directly, without a
            // selection.
            selectedImagePath = getDataColumn(context, contentUri, null, null);
        }

        else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            selectedImagePath = contentUri.getPath();
        }

        return selectedImagePath;
    }

    /**
     * Returns the _data string from the first row of the query, or null when the resolver gives no
     * cursor or no rows. getColumnIndexOrThrow throws IllegalArgumentException if the provider
     * lacks that column; the finally block closes the cursor on every path, including that throw.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null)
                return null;

            if (!cursor.moveToFirst()) {
                return null;
            }

            final int column_index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(column_index);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Requests a fresh ad for the shared interstitialAd; each onAdClosed callback calls this so
     * the next ad-gated action has an ad ready.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Averages the first two pointers, so (100,200) and (300,400) give (200,300); the result is
     * written into the passed point so midPoint is reused rather than reallocated.
     */
    private void calculateMidPoint(PointF pointf, MotionEvent touchevent) {

        float x = touchevent.getX(0) + touchevent.getX(1);
        float y = touchevent.getY(0) + touchevent.getY(1);
        pointf.set(x / 2, y / 2);
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180 as returned by
     * atan2; a dx of 0 and a dy of 50 gives 90. onTouch only uses differences between two of these
     * values.
     */
    private float calculateRotation(MotionEvent touchevent) {
        double x = touchevent.getX(0) - touchevent.getX(1);
        double y = touchevent.getY(0) - touchevent.getY(1);
        double radians = Math.atan2(y, x);
        float degrees = (float) Math.toDegrees(radians);


        Log.d("Rotation ~~~~~~~~~~~~~~~~~", x+" ## "+y+" ## "+radians+" ## "+Math.toDegrees(radians));
        return degrees;
    }

    /**
     * Opens the picker seeded with the stored text colour. A choice updates both the swatch button
     * and globalState, but stickerText takes the colour only when the text dialog's OK is pressed.
     * It is only reached from the text dialog, which assigns textColorButton first.
     */
    private void showColorPicker() {
        int selectedColor = globalState.getTextColor();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, selectedColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                textColorButton.setBackgroundColor(color);
                globalState.setTextColor(color);
            }
        });

        colorPickerDialog.show();
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Renders captureLayout, with background, cut-out and text as currently drawn, into an
     * ARGB_8888 bitmap of the layout's size and writes it as a PNG under cut_paste_photo in
     * external storage. Returns the file, or null after a toast on failure. The layout must
     * already be measured, since a zero width or height makes createBitmap throw.
     */
    private File saveImage() {
        Calendar now = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        captureLayout.draw(canvas);

        File sdCard = Environment.getExternalStorageDirectory();
        String saveDir = sdCard.getAbsolutePath() + "/cut_paste_photo/";
        File dir = new File(saveDir);
        // When the directory cannot be created, the failure surfaces as the FileOutputStream
        // exception below and the method returns null.
        dir.mkdirs();

        // Millisecond timestamps keep successive saves from overwriting each other unless two
        // saves fall in the same millisecond.
        this.imageName = "image" + now.getTimeInMillis() + ".png";
        this.savedFile = new File(dir, this.imageName);

        // Asks the media scanner to index the path so gallery apps can list the image; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{this.savedFile.getPath()}, null, new OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        try (OutputStream outstream = new FileOutputStream(this.savedFile)) {
            // compress returns false rather than throwing when encoding fails; turning that into
            // an IOException sends it to the same failure toast and null return. The quality value
            // of 100 has no effect on lossless PNG.
            if (!bitmap.compress(CompressFormat.PNG, 100, outstream)) {
                throw new IOException("PNG not written");
            }
            outstream.flush();

        } catch (Exception e) {
            // The try-with-resources block has already closed the stream by the time this handler
            // runs.
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return null;
        }

        Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        return this.savedFile;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Creates and loads the second interstitial with this activity as its listener. onAdLoaded
     * shows it the moment it arrives, so it appears once per onCreate without any button press.
     */
    private void loadFacebookAd() {

        this.facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        this.facebookAd.setAdListener(this);
        this.facebookAd.loadAd();
    }


    /**
     * Feeds backgroundIds to the background Gallery. Both the item and its id are just the
     * position, which the click handler maps back into backgroundIds.
     */
    public class BackgroundGalleryAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private int backgroundResId;
        private Context context;

        public BackgroundGalleryAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return SelectedImgActivity.this.backgroundIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new 150 by 150 pixel thumbnail on every call; convertView is not reused.
            ImageView imageview = new ImageView(this.context);
            imageview.setImageResource(SelectedImgActivity.this.backgroundIds[position]);
            imageview.setLayoutParams(new LayoutParams(150, 150));
            imageview.setBackgroundResource(this.backgroundResId);
            return imageview;
        }
    }

    /**
     * Shows each font as a row reading "Style" in that typeface, for both the closed spinner and
     * its drop-down, so the user picks by appearance rather than by file name.
     */
    public class FontSpinnerAdapter extends ArrayAdapter<String> {
        public FontSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View createRowView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            View view = SelectedImgActivity.this.getLayoutInflater().inflate(R.layout.spinner_row, parent, false);

            tv = (TextView) view.findViewById(R.id.textView1);
            tv.setText("Style");
            // Loads the typeface from assets each time a row is built; position indexes fontFiles,
            // which is also the adapter's item array.
            Typeface tf = Typeface.createFromAsset(SelectedImgActivity.this.getAssets(), SelectedImgActivity.this.fontFiles[position]);
            tv.setTypeface(tf);

            return view;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, convertView, parent);
        }
    }

    /**
     * Shows the facebookAd interstitial as soon as it finishes loading; the other ad callbacks
     * below take no action.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        this.facebookAd.show();
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 1 is the picker started from gallery item 0.
        // getPathFromUri may return null here.
        if (resultCode == RESULT_OK && reqCode == 1) {
            this.selectedImagePath = getPathFromUri(this, data.getData());
            // The picked picture replaces the background in mainImage; the cut-out and text
            // layered above it are untouched.
            this.mainImage.setImageBitmap(new BitmapDecoder().decode(this.selectedImagePath));
        }
    }

    /**
     * When an interstitial is ready, back shows it instead of leaving, and the listener attached
     * below reloads the ad and finishes the activity once the ad closes. Otherwise the normal back
     * handling runs.
     */
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();

        } else {
            super.onBackPressed();
        }
        // The close event only arrives after the user dismisses the ad, which happens after this
        // line runs, so the listener is in place in time.
        this.interstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                loadInterstitialAd();
                finish();
            }
        });
    }

    /**
     * Sets up ads and shared state, adds the text sticker, picks the starting background, builds
     * the cut-out from the traced path and wires every control. The launching Intent must carry
     * extras, because getExtras() is read without a null check.
     */
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, otherwise
        // requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_selected_img);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.globalState = (Global) getApplicationContext();
        loadInterstitialAd();
        loadFacebookAd();
        // The text sticker sits in overlayFrame from the start; the text dialog only changes its
        // text, colour, font and size.
        this.stickerText = new StickerTextView(getApplicationContext());
        this.overlayFrame = (FrameLayout) findViewById(R.id.rr_1);
        this.overlayFrame.addView(this.stickerText);
        // Read from the "pref" preferences with an empty default; within this class it is only
        // logged.
        this.filePath = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE).getString("file_path", "");
        Log.i("picture path...", "" + this.filePath);
        final Gallery backgroundGallery = (Gallery) findViewById(R.id.gallery1);
        backgroundGallery.setAdapter(new BackgroundGalleryAdapter(this));



        this.cutoutImage = (ImageView) findViewById(R.id.iv_1);
        this.mainImage = (ImageView) findViewById(R.id.main_img);
        this.effectButton = (ImageButton) findViewById(R.id.ibtn_effect);
        this.backgroundButton = (ImageButton) findViewById(R.id.ibtn_background);
        this.saveButton = (ImageButton) findViewById(R.id.ibtn_save);
        this.shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        this.homeButton = (ImageButton) findViewById(R.id.ibtn_home);
        this.editButton = (ImageButton) findViewById(R.id.ibtn_edit);
        this.editTextButton = (ImageButton) findViewById(R.id.ibtn_edit_text);

        // isBackgroundSet chooses between the bitmap stored in globalState and the first built-in
        // background; a missing key reads as false.
        if (getIntent().getExtras().getBoolean("isBackgroundSet")) {
            this.mainImage.setImageBitmap(this.globalState.getBackgroundBitmap());
        } else {
            this.mainImage.setBackgroundResource(R.drawable.background1);
        }
        // The cut canvas takes the display's pixel size, read here.
        DisplayMetrics dimension = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(dimension);
        } catch (Exception e) {
        }
        int scaledWidth = dimension.widthPixels;
        int scaledHeight = dimension.heightPixels;

        // Cut the source bitmap along the path traced in SomeView
        Bitmap srcBitmap = this.globalState.getSourceBitmap();
        // The source is drawn at (0,0) on a canvas of this size, so any source pixels beyond the
        // display's width or height are dropped.
        Bitmap cutBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, srcBitmap.getConfig());
        Canvas canvas1 = new Canvas(cutBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        // Joins the points in SomeView.points in order with straight segments; drawPath then fills
        // the enclosed shape using the paint's default fill style.
        for (int i = 0; i < SomeView.points.size(); i++) {
            path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
        }

        // The first pass paints the traced shape opaque with the default black paint;
        // anti-aliasing gives partial alpha along its outline.
        canvas1.drawPath(path, paint);
        // SRC_IN keeps each source pixel only where the canvas already has alpha, scaled by that
        // alpha, so the picture shows inside the shape and everything outside stays transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas1.drawBitmap(srcBitmap, 0.0f, 0.0f, paint);
        Matrix matrix = new Matrix();
        // An identity-matrix copy of the cut bitmap, used both for display and as sourceBitmap,
        // the base for the effect sliders.
        Bitmap drawingImage = Bitmap.createBitmap(cutBitmap, 0, 0, cutBitmap.getWidth(), cutBitmap.getHeight(), matrix, true);
        this.cutoutImage.setImageBitmap(drawingImage);
        this.sourceBitmap = drawingImage;
        // Only the cut-out view receives the drag, pinch and rotate gestures handled in onTouch.
        this.cutoutImage.setOnTouchListener(this);
        this.captureLayout = (RelativeLayout) findViewById(R.id.ll1);
        // Opens a dialog with opacity, brightness and contrast sliders seeded from globalState, so
        // each reopening resumes at the stored levels.
        this.effectButton.setOnClickListener(new OnClickListener() {


            public void onClick(View v) {
                final Dialog dialog = new Dialog(SelectedImgActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.opacity_custom_dialog);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77ffffff")));
                dialog.show();

                SelectedImgActivity.this.opacitySeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_opacity);
                // These setProgress calls fire no listener because the listeners are attached
                // below, so opening the dialog does not re-filter the image.
                SelectedImgActivity.this.opacitySeekBar.setProgress((int) SelectedImgActivity.this.globalState.getOpacity());
                SelectedImgActivity.this.brightnessSeekBar = (SeekBar) dialog.findViewById(R.id.seekbar_brightness);
                SelectedImgActivity.this.brightnessSeekBar.setProgress((int) SelectedImgActivity.this.globalState.getBrightness());
                SelectedImgActivity.this.contrastSeekBar = (SeekBar) dialog.findViewById(R.id.contrastr_brightness);
                SelectedImgActivity.this.contrastSeekBar.setProgress((int) SelectedImgActivity.this.globalState.getContrast());


                SelectedImgActivity.this.opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @SuppressLint({"NewApi"})
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SelectedImgActivity.this.globalState.setOpacity(progress);
                            // View.setAlpha is unavailable before Honeycomb, so a zero-length
                            // AlphaAnimation that fills after its end holds the alpha there
                            // instead.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){

                                AlphaAnimation alpha = new AlphaAnimation(SelectedImgActivity.this.globalState.getOpacity(),SelectedImgActivity.this.globalState.getOpacity());
                                alpha.setDuration(0);
                                alpha.setFillAfter(true);
                                SelectedImgActivity.this.cutoutImage.startAnimation(alpha);
                            }else{
                                // Alpha is the fraction of the bar's maximum; with a maximum of
                                // 100, progress 40 gives 0.4.
                                SelectedImgActivity.this.cutoutImage.setAlpha((float) progress / SelectedImgActivity.this.opacitySeekBar.getMax());
                            }

                    }

                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    public void onStopTrackingTouch(SeekBar arg0) {
                    }
                });

                SelectedImgActivity.this.brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Stores the level, then redraws sourceBitmap through a colour matrix that
                        // adds offset to red, green and blue while leaving alpha unchanged.
                        SelectedImgActivity.this.globalState.setBrightness(progress);
                        Bitmap b = Bitmap.createBitmap(SelectedImgActivity.this.sourceBitmap.getWidth(), SelectedImgActivity.this.sourceBitmap.getHeight(), Config.ARGB_8888);
                        // 127 is the neutral point: progress 127 adds 0, 200 adds 73 to each
                        // channel, and 0 subtracts 127, with results clamped to the range 0 to
                        // 255.
                        int offset = progress - 127;
                        ColorMatrix matrixB = new ColorMatrix();
                        matrixB.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, offset, 0.0f, 1.0f, 0.0f, 0.0f, offset, 0.0f, 0.0f, 1.0f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        Paint paint = new Paint();
                        paint.setColorFilter(new ColorMatrixColorFilter(matrixB));
                        // Drawing into a fresh bitmap on each change leaves sourceBitmap
                        // untouched, so moving the slider back restores the original look.
                        new Canvas(b).drawBitmap(SelectedImgActivity.this.sourceBitmap, 0.0f, 0.0f, paint);
                        SelectedImgActivity.this.cutoutImage.setImageBitmap(b);
                    }

                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    public void onStopTrackingTouch(SeekBar arg0) {
                    }
                });

                SelectedImgActivity.this.contrastSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SelectedImgActivity.this.globalState.setContrast(progress);
                        Bitmap b = Bitmap.createBitmap(SelectedImgActivity.this.sourceBitmap.getWidth(), SelectedImgActivity.this.sourceBitmap.getHeight(), Config.ARGB_8888);
                        // Scales red, green and blue by (progress + 64) / 128: progress 64 gives
                        // 1.0 and no change, 0 gives 0.5, and 192 gives 2.0, while alpha stays at
                        // 1.
                        float value = (float) ((progress + 64.0d) / 128.0d);
                        ColorMatrix matrixC = new ColorMatrix();
                        matrixC.set(new float[]{value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        Paint paint = new Paint();
                        paint.setColorFilter(new ColorMatrixColorFilter(matrixC));
                        new Canvas(b).drawBitmap(SelectedImgActivity.this.sourceBitmap, 0.0f, 0.0f, paint);
                        SelectedImgActivity.this.cutoutImage.setImageBitmap(b);
                    }

                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    public void onStopTrackingTouch(SeekBar arg0) {
                    }
                });

            }
        });
        // Position 0 opens the system picker with request code 1, which onActivityResult answers;
        // any other position shows that built-in background at once.
        backgroundGallery.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int picture, long arg3) {
                if (picture == 0) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    SelectedImgActivity.this.startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
                    return;
                }
                SelectedImgActivity.this.mainImage.setImageResource(SelectedImgActivity.this.backgroundIds[picture]);
            }
        });
        // When an ad is ready it is shown and the gallery toggle waits for onAdClosed; otherwise
        // the gallery switches between visible and invisible immediately.
        this.backgroundButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (SelectedImgActivity.this.interstitialAd.isLoaded()) {
                    SelectedImgActivity.this.interstitialAd.show();
                } else if (backgroundGallery.getVisibility() == View.VISIBLE) {
                    backgroundGallery.setVisibility(View.INVISIBLE);
                } else {
                    backgroundGallery.setVisibility(View.VISIBLE);
                }
                // Each call replaces the single listener on interstitialAd, so a close runs
                // whichever action set it last; background, save, edit and back all share the
                // listener this way.
                SelectedImgActivity.this.interstitialAd.setAdListener(new AdListener(){
                    public void onAdClosed(){
                        loadInterstitialAd();
                        if (backgroundGallery.getVisibility() == View.VISIBLE) {
                            backgroundGallery.setVisibility(View.INVISIBLE);
                        } else {
                            backgroundGallery.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        this.saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Saves at once when no ad is ready, otherwise saves after the ad closes. The
                // returned file is not used here; saveImage's own toast reports the outcome.
                if (SelectedImgActivity.this.interstitialAd.isLoaded()) {
                    SelectedImgActivity.this.interstitialAd.show();
                } else {
                    SelectedImgActivity.this.saveImage();
                }
                SelectedImgActivity.this.interstitialAd.setAdListener(new AdListener(){
                    public void onAdClosed(){
                        loadInterstitialAd();
                        SelectedImgActivity.this.saveImage();
                    }
                });
            }
        });
        this.shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Share always writes a new PNG first and never shows an ad; a null return means
                // saving failed, and saveImage has already shown a toast.
                File savedFile = SelectedImgActivity.this.saveImage();
                if (savedFile == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                // The saved PNG goes in EXTRA_STREAM as a file Uri, along with a text line holding
                // this app's store link built from the package name.
                Uri imgUrl = Uri.fromFile(savedFile);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imgUrl);
                share.putExtra(Intent.EXTRA_TEXT, "Using Free Application: https://play.google.com/store/apps/details?id=" + SelectedImgActivity.this.getPackageName());
                SelectedImgActivity.this.startActivity(Intent.createChooser(share, "Share image using"));
            }
        });
        this.homeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Asks for confirmation: start opens Start_Up and finishes this screen, while
                // cancel only closes the dialog.
                final Dialog dialog = new Dialog(SelectedImgActivity.this);
                dialog.setContentView(R.layout.custom_home_dialog);
                dialog.setTitle("Warning");
                TextView message = (TextView) dialog.findViewById(R.id.textView1);
                Button start = (Button) dialog.findViewById(R.id.button1);
                Button cancel = (Button) dialog.findViewById(R.id.button2);
                start.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(SelectedImgActivity.this, Start_Up.class);
                        SelectedImgActivity.this.startActivity(i);
                        SelectedImgActivity.this.finish();
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        this.editButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Returns to MainActivity with isFromCrop set to false and finishes this screen,
                // either directly or after the ad closes.
                if (SelectedImgActivity.this.interstitialAd.isLoaded()) {
                    SelectedImgActivity.this.interstitialAd.show();
                } else {
                    Intent i = new Intent(SelectedImgActivity.this.getApplicationContext(), MainActivity.class);
                    i.putExtra("isFromCrop", false);
                    SelectedImgActivity.this.startActivity(i);
                    SelectedImgActivity.this.finish();
                }
                SelectedImgActivity.this.interstitialAd.setAdListener(new AdListener(){
                    public void onAdClosed(){
                        loadInterstitialAd();
                        Intent i = new Intent(SelectedImgActivity.this.getApplicationContext(), MainActivity.class);
                        i.putExtra("isFromCrop", false);
                        SelectedImgActivity.this.startActivity(i);
                        SelectedImgActivity.this.finish();
                    }
                });
            }
        });
        this.editTextButton.setOnClickListener(new OnClickListener() {

            // Records the chosen spinner position as the font index in globalState; the sticker
            // only switches font when OK is pressed.
            class FontStyleSelectedListener implements OnItemSelectedListener {
                FontStyleSelectedListener() {
                }

                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    SelectedImgActivity.this.globalState.setFontIndex(position);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            }

            // Builds the text dialog prefilled with the sticker's current trimmed text. The dialog
            // is not cancelable, so only Cancel or an OK with text closes it.
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(SelectedImgActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.text_custom_dialog);
                dialog.setCancelable(false);
                SelectedImgActivity.this.textEditText = (EditText) dialog.findViewById(R.id.et_view);
                SelectedImgActivity.this.textEditText.setText("" + SelectedImgActivity.this.stickerText.getText().toString().trim());
                dialog.setTitle("Text Appearance");
                dialog.show();
                SelectedImgActivity.this.textStyleSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
                SelectedImgActivity.this.textColorButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
                FontSpinnerAdapter adapter = new FontSpinnerAdapter(SelectedImgActivity.this, R.layout.spinner_row, SelectedImgActivity.this.fontFiles);
                SelectedImgActivity.this.textStyleSpinner.setAdapter(adapter);
                SelectedImgActivity.this.textStyleSpinner.setOnItemSelectedListener(new FontStyleSelectedListener());
                SelectedImgActivity.this.textColorButton.setBackgroundColor(SelectedImgActivity.this.globalState.getTextColor());
                SelectedImgActivity.this.textColorButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {
                        SelectedImgActivity.this.showColorPicker();
                    }
                });
                ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new OnClickListener() {
                    // Applies the colour and font from globalState to the sticker even when the
                    // text is empty. Only a non-empty trimmed string is set and dismisses the
                    // dialog; otherwise a toast asks for text and the dialog stays open.
                    public void onClick(View arg0) {
                        SelectedImgActivity.this.stickerText.setTextColor(SelectedImgActivity.this.globalState.getTextColor());
                        Typeface tf = Typeface.createFromAsset(SelectedImgActivity.this.getAssets(), SelectedImgActivity.this.fontFiles[SelectedImgActivity.this.globalState.getFontIndex()]);
                        SelectedImgActivity.this.stickerText.setTypeface(tf);
                        String typedString = SelectedImgActivity.this.textEditText.getText().toString().trim();
                        if (typedString.length() > 0) {
                            SelectedImgActivity.this.stickerText.setText(typedString);
                            dialog.dismiss();
                            return;
                        }
                        Toast.makeText(SelectedImgActivity.this, "Add Some Text...", Toast.LENGTH_SHORT).show();
                    }
                });
                // The size of 58 is applied as soon as the dialog opens, before OK or Cancel is
                // pressed.
                SelectedImgActivity.this.stickerText.setTextSize(58.0f);
            }
        });
    }

    /**
     * Releases the facebookAd interstitial before the activity is destroyed; the null check covers
     * the case where it was never created.
     */
    protected void onDestroy() {
        if (this.facebookAd != null) {
            this.facebookAd.destroy();
        }

        super.onDestroy();
    }


    protected void onResume() {
        super.onResume();

    }

    // Drag, pinch-zoom and rotate the cut-out image
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because only cutoutImage registers this listener.
        ImageView view = (ImageView) v;

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Snapshots the current matrix; each move then rebuilds from this snapshot plus
                // the offset since the finger went down.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                pointerCoords = null;
                break;

            // Lifting either of two fingers stops all gesture handling until a fresh ACTION_DOWN,
            // so the remaining finger does not start a drag.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the pinch baseline: spacing, midpoint and angle are fixed when the second
                // finger lands, and the matrix is snapshotted again so the zoom builds on any
                // earlier drag.
                oldDistance = spacing(event);
                savedMatrix.set(imageMatrix);
                calculateMidPoint(midPoint, event);
                touchMode = 2;
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startAngle = calculateRotation(event);
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // The translation equals the finger's total travel, so a finger that went down at
                // (100,100) and is now at (130,90) moves the image by (30,-10) from its snapshot.
                if (touchMode == 1) {
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2 && event.getPointerCount() == 2) {
                    // Pinch and rotate run only with exactly two fingers down; moves with a third
                    // finger are ignored.
                    float newDistance = spacing(event);
                    imageMatrix.set(savedMatrix);
                    // Below 10 pixels of spacing the ratio is unreliable, so no scale is applied;
                    // otherwise a spacing of 100 at the start and 150 now scales by 1.5 about
                    // midPoint.
                    if (newDistance > 10f) {
                        float scale = newDistance / oldDistance;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (pointerCoords != null) {
                        currentAngle = calculateRotation(event);
                        float newAngle = currentAngle - startAngle;
                        // Rotates by the angle change since pointer-down, so 30 to 75 degrees
                        // rotates by 45, pivoting on the view's centre rather than midPoint. It
                        // follows the scale, so both build on the same snapshot.
                        imageMatrix.postRotate(newAngle, cutoutImage.getMeasuredWidth() / 2, cutoutImage.getMeasuredHeight() / 2);
                    }
                }
                break;
        }
        // The matrix is applied after every event, even those that change nothing; returning true
        // keeps the later move and up events coming to this listener.
        view.setImageMatrix(imageMatrix);
        return true;
    }
}
