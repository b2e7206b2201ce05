/*
 * Sets up the crop screen in onCreate and returns the result from crop. onCreate reads the
 * builder's extras, builds the crop view and a Crop button, and stacks them vertically. The
 * cropImageView field links the two methods: the button calls crop, which asks that view for the
 * cut bitmap, saves it and finishes.
 */
package com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.stickermaker.utils.Sticker_Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen opened by Sticker_CropImage: the image at Sticker_Constant.cropBitmapPath in a crop
 * window and a Crop button. Crop writes the cut to a PNG in the cache dir and returns RESULT_OK
 * with its file:// Uri as the data; back returns RESULT_CANCELED.
 */
public class Sticker_CropImageActivity extends AppCompatActivity {
    private Sticker_CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The image comes from the shared path that the caller sets before starting, not from the
        // intent.
        Bitmap bitmap = BitmapFactory.decodeFile(Sticker_Constant.cropBitmapPath.getPath());
        // Casting before dividing keeps the fraction: X=4, Y=3 gives 1.333, and the defaults give
        // 1/1 = 1.
        float aspectRatio = (float) intent.getIntExtra(Sticker_CropImage.EXTRA_ASPECT_RATIO_X, 1)
                / intent.getIntExtra(Sticker_CropImage.EXTRA_ASPECT_RATIO_Y, 1);
        // The guidelines extra must be set by setGuidelines, because valueOf needs an enum name
        // and fails on null.
        cropImageView = new Sticker_CropImageView(this, bitmap,
                intent.getFloatExtra(Sticker_CropImage.EXTRA_PADDING_RATIO, 0.1f),
                intent.getBooleanExtra(Sticker_CropImage.EXTRA_FIX_ASPECT_RATIO, false), aspectRatio,
                Sticker_CropImageView.Guidelines.valueOf(intent.getStringExtra(Sticker_CropImage.EXTRA_GUIDELINES)));

        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setTextColor(intent.getIntExtra(Sticker_CropImage.EXTRA_MENU_ICON_COLOR, Color.BLACK));
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the height left over after the button.
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void crop() {
        // The timestamp gives each crop its own cache file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, no result is set and the screen stays open.
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
