/*
 * Lets the user trace a free-hand outline on an image and cut that shape out as a sticker. The
 * image arrives in Sticker_Constant.cropBitmap, a background task fits it to the screen, and
 * Sticker_setlayout places a Sticker_FreeCropView over it. When the crop view fires the touch
 * callback, the traced points become a filled path that masks the image. The result goes into
 * static fields of Sticker_EditorActivity and the screen closes. Rotate, reset, camera and gallery
 * actions replace the working image or the crop view, and a new image reruns the fit task.
 */
package com.ixvofen.stickermaker.stickerEditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.callback.TouchCallBackInterface;
import com.ixvofen.stickermaker.custom.Sticker_VButton;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.stickerEditor.view.Sticker_FreeCropView;
import com.ixvofen.stickermaker.utils.Sticker_Constant;

import java.io.File;
import java.io.IOException;

public class Sticker_FreeCropActivity extends Sticker_BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private static final int CAMERA_PHOTO = 111;
    private static final int GALLERY_PHOTO = 222;
    /**
     * Final cut built by the touch callback at the working image's size; the done and rotate
     * handlers hand whatever value it holds to the editor.
     */
    public static Bitmap cutImageBitmap = null;
    public static Bitmap OriginalBitmap = null;
    /**
     * Set to the running instance in onCreate.
     */
    public static  Sticker_FreeCropActivity freeCropActivity;
    /**
     * Working image: the fitted copy of Sticker_Constant.cropBitmap, replaced by each rotation;
     * the crop view and both mask drawings use it.
     */
    public Bitmap freecrop ;
    ImageView btnBack;
    /**
     * Set to 90 before each use, so every rotate press turns the current image a further quarter
     * turn.
     */
    int rotationAngle = 0;
    private Sticker_FreeCropView freecropview;
    /**
     * Screen size in pixels, filled by the background task and used as the size of the preview
     * bitmap.
     */
    private int dis_height, dis_width;
    private ImageView our_image  ,cutimageview , iv_done ;
    private LinearLayout reset , layoutCutComplateView ,rotate , layoutMainView;
    private ProgressDialog progrssdailog;
    private RelativeLayout closeView ,crop_it, rootRelative;
    private Sticker_VButton btnChangeBackground, btnRotate;
    /**
     * Target size during fitting: it starts as the source size and ends as the scaled size.
     */
    private int width, height;
    ProgressBar loadView;
    /**
     * Content URI of the file the camera writes into, read back once the capture returns.
     */
    Uri imageUri;


    /**
     * Passed to every new crop view, so it must be assigned before Sticker_setlayout first runs.
     */
    TouchCallBackInterface touchCallBackInterface;

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop);
        // The editor hands the image over in static fields. After the system restarts the process
        // they are gone, and the screen closes back to the editor.
        if (Sticker_Constant.cropBitmap == null) {
            finish();
            return;
        }
        Sticker_compressImage(Sticker_Constant.cropBitmapPath);
        btnBack = findViewById(R.id.btnBack);
        freeCropActivity = this;
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Binding must come before the task starts, because onPreExecute shows loadView.
        Sticker_Bind();

        // The task's onPostExecute builds the crop view with touchCallBackInterface and runs on
        // the main thread, so it cannot run until onCreate returns and the callback below is
        // assigned.
        new Sticker_setImageBG().execute();

        touchCallBackInterface = new TouchCallBackInterface() {
            @Override
            public void callback() {
                // whether to keep the inside or the outside of the path
                boolean iscropout = freecropview.Sticker_cropout();

                // getting crop view
                Sticker_getCropView(iscropout);

                // The final cut has the working image's size, so traced view points serve as
                // bitmap pixels unchanged; its 1-pixel blur only softens the edge, unlike the
                // 40-pixel preview.
                cutImageBitmap = Bitmap.createBitmap(freecrop.getWidth(), freecrop.getHeight(),
                        freecrop.getConfig());
                Canvas canvas = new Canvas(cutImageBitmap);
                Paint paint = new Paint();

                paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
                paint.setAntiAlias(true);

                Path path = new Path();

                // Draw path filled by color, starting at the first traced point
                path.moveTo(freecropview.points.get(0).x, freecropview.points.get(0).y);
                for (int i = 0; i < freecropview.points.size(); i++) {
                    path.lineTo(freecropview.points.get(i).x, freecropview.points.get(i).y);
                }
                System.out.println("points" + freecropview.points.size());
                // The default paint style fills the path and closes it from the last point back to
                // the first, giving an opaque mask.
                canvas.drawPath(path, paint);
                // SRC_IN keeps image pixels only where the mask is opaque, the inside of the
                // outline; SRC_OUT keeps them only where it is transparent, the outside.
                if (iscropout) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                } else {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                }
                canvas.drawBitmap(freecrop, 0, 0, paint);

                cutimageview.setImageBitmap(cutImageBitmap);
                // The editor receives the uncut image, the cut and a flag marking a manual crop;
                // finishing returns to it.
                Sticker_EditorActivity.OriginalBitmap = freecrop;
                Sticker_EditorActivity.CurrentBitmap = cutImageBitmap;
                Sticker_EditorActivity.isFromManuallyCrop = true;
                finish();

            }
        };
    }

    private void Sticker_Bind() {

        crop_it = findViewById(R.id.crop_it);
        reset = findViewById(R.id.reset);
        reset.setOnClickListener(this);
        closeView = findViewById(R.id.hintView);
        closeView.setOnClickListener(this);
        our_image = findViewById(R.id.our_image);
        cutimageview = findViewById(R.id.cutimageview);
        rotate = findViewById(R.id.rotate);
        layoutCutComplateView = findViewById(R.id.layoutCutComplateView);
        layoutMainView = findViewById(R.id.layoutMainView);
        btnChangeBackground = findViewById(R.id.btnChangeBackground);
        btnRotate = findViewById(R.id.btnRotate);
        btnChangeBackground.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        rotate.setOnClickListener(this);

        rootRelative = findViewById(R.id.rootRelative);
        loadView = findViewById(R.id.loadView);
        rootRelative.setVisibility(View.INVISIBLE);

        iv_done = findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);

        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Rotates about the origin, and createBitmap places the result at 0,0 with filtering, so a 90
     * degree turn of 1069x854 gives 854x1069.
     */
    public static Bitmap Sticker_rotateset(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        return source;
    }

    private void Sticker_setlayout() {
        // The container is sized to the bitmap's pixel size, which keeps touch coordinates in step
        // with bitmap pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) crop_it.getLayoutParams();
        layoutParams.height = freecrop.getHeight();
        layoutParams.width = freecrop.getWidth();

        crop_it.setLayoutParams(layoutParams);

        // This is a new crop view each time, replacing the old one, so the freecropview point list
        // starts empty after a reset, a rotate or a new image.
        freecropview = new Sticker_FreeCropView(this, freecrop, touchCallBackInterface);
        crop_it.removeAllViews();
        crop_it.addView(freecropview);
    }

    /**
     * Builds a screen-sized preview with a 40-pixel feathered edge and shows it in our_image; this
     * local bitmap is separate from the static cutImageBitmap. It needs at least one traced point,
     * since it reads the first one.
     */
    public void Sticker_getCropView(boolean iscropout) {
        Bitmap cutImageBitmap = Bitmap.createBitmap(dis_width, dis_height, freecrop.getConfig());
        Canvas canvas = new Canvas(cutImageBitmap);
        Paint paint = new Paint();

        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();

        //  Paint color for crop path, starting at the first traced point
        path.moveTo(freecropview.points.get(0).x, freecropview.points.get(0).y);
        for (int i = 0; i < freecropview.points.size(); i++) {
            path.lineTo(freecropview.points.get(i).x, freecropview.points.get(i).y);
        }
        System.out.println("points" + freecropview.points.size());
        canvas.drawPath(path, paint);

        if (iscropout) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        // Drawn at 0,0 so image pixels line up with the path; any part of the screen-sized bitmap
        // beyond the image stays transparent.
        canvas.drawBitmap(freecrop, 0, 0, paint);

        our_image.setImageBitmap(cutImageBitmap);

    }

    @Override
    public void onBackPressed() {
        // Leaves the editor's static fields untouched, so going back keeps the editor's image as
        // it was.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate:

                // rootRelative starts invisible and is shown here before a Snackbar is anchored to
                // it.
                rootRelative.setVisibility(View.VISIBLE);

                // An empty point list means nothing has been traced yet.
                if(freecropview.points.size() == 0){
                    Snackbar snackbar = Snackbar.make(rootRelative, "Please Crop it", Snackbar.LENGTH_SHORT);
                    TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.WHITE);
                    snackbar.show();

                }else{
                    // Hands over whatever cutImageBitmap the touch callback last produced, with the
                    // uncut image.
                    Sticker_EditorActivity.OriginalBitmap = freecrop;
                    Sticker_EditorActivity.CurrentBitmap = cutImageBitmap;
                    Sticker_EditorActivity.isFromManuallyCrop = true;
                    finish();
                }

                break;

            case R.id.iv_done:

                rootRelative.setVisibility(View.VISIBLE);

                // Before the image has loaded there is no crop view yet.
                if(freecropview == null || freecropview.points.size() == 0){
                    Snackbar snackbar = Snackbar.make(rootRelative, "Please Crop it", Snackbar.LENGTH_SHORT);
                    TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.WHITE);
                    snackbar.show();
                }else{
                    Sticker_EditorActivity.OriginalBitmap = freecrop;
                    Sticker_EditorActivity.CurrentBitmap = cutImageBitmap;
                    Sticker_EditorActivity.isFromManuallyCrop = true;
                    finish();
                }

                break;

            case R.id.hintView:
                // Tapping the hint hides it for the rest of this screen's life.
                closeView.setVisibility(View.GONE);
                break;

            case R.id.btnChangeBackground:
                Sticker_bgPickerDialog();
                break;

            case R.id.reset:
                // Drops the preview and builds a new crop view on the current working image, which
                // keeps any rotation already applied.
                layoutCutComplateView.setVisibility(View.GONE);
                layoutMainView.setVisibility(View.VISIBLE);
                our_image.setImageBitmap(null);
                Sticker_setlayout();
                break;


            case R.id.btnRotate:
                rotationAngle  = 90;
                // The rotated image replaces freecrop, so width and height swap and the rebuilt
                // container follows the new size; four presses restore the starting orientation.
                freecrop = Sticker_rotateset(freecrop, rotationAngle);
                our_image.setImageBitmap(null);
                Sticker_setlayout();
                break;

        }
    }

    /**
     * Offers camera or gallery; because it cannot be cancelled, it closes only through one of its
     * two buttons.
     */
    private void Sticker_bgPickerDialog() {
        final Dialog pdialog = new Dialog(this);
        pdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pdialog.setContentView(R.layout.gallery_pick_dialog);
        pdialog.setCancelable(false);

        LinearLayout createLayout = pdialog.findViewById(R.id.btnCreateSticker);
        LinearLayout categoryLayout = pdialog.findViewById(R.id.btnAddFromCategory);
        createLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Sticker_capturarFoto();
                pdialog.dismiss();
            }
        });
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sticker_openGallery();
                pdialog.dismiss();
            }
        });

        pdialog.show();
    }

    private void Sticker_openGallery() {
        // The picked document's content URI comes back in the result data, which onActivityResult
        // reads.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_PHOTO);
    }

    private void Sticker_capturarFoto() {

        // The camera writes its photo to test.png in the app's external files folder, overwriting
        // it each time; the authority must match a FileProvider declared as package name plus
        // ".provider".
        File folderFile = new File(getExternalFilesDir(null), "/test.png");
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        imageUri = FileProvider.getUriForFile(
                getApplicationContext(),
                getPackageName() + ".provider",
                folderFile);

        it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // These extras ask the camera app to open the front camera; apps may ignore them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            it.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        } else {
            it.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);

        }
        startActivityForResult(it, CAMERA_PHOTO);
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When EXTRA_OUTPUT is set the photo is read from imageUri rather than from the result
        // data, resized with a bound of 720, and the shared Sticker_Constant.bitmap is recycled
        // first.
        if (requestCode == CAMERA_PHOTO && resultCode == RESULT_OK) {
            try {
                if (Sticker_Constant.bitmap != null) {
                    Sticker_Constant.bitmap.recycle();
                }
                Sticker_Constant.cropBitmap = Sticker_Constant.Sticker_resizeImage(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), 720);
                new Sticker_setImageBG().execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_PHOTO) {
            // A cancelled pick normally returns null data, so nothing changes; otherwise the new
            // image replaces cropBitmap and the old points are discarded when the crop view is
            // rebuilt.
            if (data != null) {
                try {
                    // Like a camera photo, a gallery image is fitted to the screen by the task.
                    Sticker_Constant.cropBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    new Sticker_setImageBG().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Only logs the file's size in kilobytes and its name; the file is not read or changed, and a
     * null file throws.
     */
    public final void Sticker_compressImage(File file) {
        Log.e("CropDebug", "Original Size = " + file.length() / 1024 + "  " + file.getName());
        Log.e("CropDebug", "Compressed Size = " + file.length() / 1024 + "   " + file.getName());
    }

    private class Sticker_setImageBG extends AsyncTask<String, Void, String> {

        Sticker_setImageBG() {
        }

        @Override
        protected void onPreExecute() {
            loadView.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            // Runs off the main thread and only reads resources and writes fields; all view work
            // waits for onPostExecute.
            Sticker_FreeCropActivity.this.freecrop = Sticker_Constant.cropBitmap;
            Sticker_FreeCropActivity.this.width = Sticker_FreeCropActivity.this.freecrop.getWidth();
            Sticker_FreeCropActivity.this.height = Sticker_FreeCropActivity.this.freecrop.getHeight();
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            Sticker_FreeCropActivity.this.dis_width = displaymetrics.widthPixels;
            Sticker_FreeCropActivity.this.dis_height = displaymetrics.heightPixels;
            float density = getResources().getDisplayMetrics().density;
            // area available for the crop view; the screen size fields stay unchanged
            int maxWidth = Sticker_FreeCropActivity.this.dis_width - ((int) (1 * density));
            int maxHeight = Sticker_FreeCropActivity.this.dis_height - ((int) (60 * density));
            // scale the image in 10% steps until it fits the available area
            if (width < maxWidth && height < maxHeight) {
                // Grows in 10% steps while the next step still fits both bounds. With maxWidth 1077
                // and maxHeight 1740, 500x400 becomes 1069x854 after 8 steps.
                while (width * 1.1 <= maxWidth && height * 1.1 <= maxHeight) {
                    width = (int) (width * 1.1);
                    height = (int) (height * 1.1);
                }
            } else {
                // Shrinks in 10% steps, truncating each time, until both sides fit: 2000x1500
                // becomes 1062x795 after 6 steps with the bounds above. A side exactly equal to
                // its bound lands here but does not shrink.
                while (width > maxWidth || height > maxHeight) {
                    width = (int) (width * 0.9);
                    height = (int) (height * 0.9);
                }
            }
            // The final size is applied in one filtered scale from the source image, not step by
            // step.
            freecrop = Bitmap.createScaledBitmap(freecrop, width, height, true);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            loadView.setVisibility(View.GONE);

            // Builds the crop view on the main thread once the image is ready, here and after each
            // camera or gallery replacement.
            Sticker_setlayout();
        }
    }
}
