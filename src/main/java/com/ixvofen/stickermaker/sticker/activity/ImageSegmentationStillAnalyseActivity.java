/*
 * Runs still-image segmentation with the HMS ML Kit on one bitmap and hands the foreground cut-out
 * to the editor. Construction starts the analysis at once, and the result arrives later on the
 * task's listeners. Success passes the foreground to Sticker_EditorActivity and stops the
 * analyzer. A null result, a missing foreground or a failed task shows a toast, dismisses the
 * editor's progress dialog and stops the analyzer. The given activity must be a
 * Sticker_EditorActivity.
 */
package com.ixvofen.stickermaker.sticker.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.IOException;

public class ImageSegmentationStillAnalyseActivity {
    private static final String TAG = ImageSegmentationStillAnalyseActivity.class.getSimpleName();
    public Activity activity;
    private MLImageSegmentationAnalyzer analyzer;
    private Bitmap bitmap;

    public ImageSegmentationStillAnalyseActivity(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        analyzer(bitmap);
    }

    public void analyzer(Bitmap image) {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(false)
                .setAnalyzerType(0)
                .setScene(0)
                .create();

        this.analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

        // Small images are scaled up to 225x225 before analysis
        if (image.getWidth() < 225 || image.getHeight() <= 225) {
            int desWidth = 225, desHeight = 225;
            bitmap = Bitmap.createScaledBitmap(image, desWidth, desHeight, true);
        } else {
            bitmap = image;
        }

        MLFrame frame = new MLFrame.Creator().setBitmap(bitmap).create();
        // Asynchronous: analyzer returns before a result exists, and the callbacks below do all
        // further work.
        Task<MLImageSegmentation> task = this.analyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                if (mlImageSegmentationResults != null) {
                    displaySuccess(mlImageSegmentationResults);
                } else {
                    displayFailure();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                displayFailure();
            }
        });
    }

    private void displaySuccess(MLImageSegmentation results) {
        // With no bitmap to analyse, the result is treated as a failure.
        if (this.bitmap == null) {
            displayFailure();
            return;
        }
        // The foreground image is what the editor receives as the background-removed bitmap.
        Bitmap foreground = results.getForeground();
        results.getGrayscale();
        results.getOriginal();
        if (foreground != null) {
            ((Sticker_EditorActivity) this.activity).Sticker_setBackgroundRemoverBitmap(foreground);

            // The failure paths stop the analyzer in displayFailure.
            if (this.analyzer != null) {
                try {
                    this.analyzer.stop();
                } catch (IOException e) {
                    Log.e(TAG, "Stop failed: " + e.getMessage());
                }
            }
        } else {
            displayFailure();
        }
    }

    /**
     * Called alike from the task failure listener, on a null result and on a missing foreground.
     */
    private void displayFailure() {
        Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
        // The editor's progress dialog can't be cancelled, so it is closed here too.
        ((Sticker_EditorActivity) this.activity).progressDialog.dismiss();
        if (this.analyzer != null) {
            try {
                this.analyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "Stop failed: " + e.getMessage());
            }
        }

    }
}
