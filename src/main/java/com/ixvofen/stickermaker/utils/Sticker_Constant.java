package com.ixvofen.stickermaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.util.ArrayList;

/**
 * Static hand-offs between the main screens, the sticker server URLs, and small helpers for
 * files, connectivity, sharing and store pages.
 */
public class Sticker_Constant {

    /**
     * Index JSON of the online stickers, and the base URL that gets "category/file" appended.
     * Both are set by StickerSplashActivity.
     */
    public static String sticker_full_url;
    public static String sticker_half_url;

    /**
     * The online category opened in the details screen.
     */
    public static ArrayList<Sticker_StickerPack> stickerPack;

    /**
     * The user pack being filled, its sticker count (at most 30), and the online entries
     * selected for it.
     */
    public static Sticker_StickerPack selectedstickerPack;
    public static int selectedCustomStickerSize;
    public static ArrayList<Sticker_StickerPack> selectedStickerModelArrayList = new ArrayList<>();

    /**
     * Image handed to the freehand crop screen, and its file.
     */
    public static Bitmap cropBitmap;
    public static File cropBitmapPath;
    public static Bitmap bitmap;

    public static String NativePriority = "NativePriority";

    // Made-up placeholders: the real feedback address and developer page are not in the repo.
    public static String feedback_mail = "feedback@example.com";
    public static String feedback_subject = "Feedback";
    private static final String developer_page = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static boolean Sticker_isConnected(Context context) {
        return ViraniConstant.isConnected(context);
    }

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return "Not connected to Internet";
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi enabled" : "Mobile data enabled";
    }

    /**
     * Decodes the image file at path with alpha kept; null when it cannot be read.
     */
    public static Bitmap Sticker_getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns a stored "file:///..." sticker Uri back into its file path, still percent-encoded
     * (callers replace "%20" themselves).
     */
    public static String Sticker_uriToPath(String uri) {
        return Uri.parse(uri).getEncodedPath();
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSize; smaller bitmaps are
     * returned as they are.
     */
    public static Bitmap Sticker_resizeImage(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Shares one sticker file through the app's FileProvider.
     */
    public static void Sticker_shareSticker(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "send"));
    }

    public static void Sticker_shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "send"));
    }

    public static void Sticker_toGooglePlay(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public static void Sticker_moreApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(developer_page)));
    }
}
