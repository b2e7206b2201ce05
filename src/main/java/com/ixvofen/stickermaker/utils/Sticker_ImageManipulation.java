/*
 * Turns images into WebP files in the app's internal files directory and returns file Uris that
 * point to them. Tray icons are scaled to 256x256 at quality 100 in a per-pack folder, and sticker
 * images go to 512x512 through savebitmap at quality 90 in the files root. Each write first makes
 * sure its directory exists. Failures print a stack trace and then return a fallback value instead
 * of throwing.
 */
package com.ixvofen.stickermaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Sticker_ImageManipulation {

    /**
     * Decodes the image at trayImageUri and saves it as
     * <filesDir>/<identifier>/<identifier>-<stickName>.webp, e.g. identifier "1" and stickName
     * "tray" give files/1/1-tray.webp.
     */
    public static Uri Sticker_convertIconTrayToWebP(Uri trayImageUri, String identifier, String stickName, Context context) {
        try {
            Bitmap iconBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), trayImageUri);
            Sticker_dirChecker(context.getFilesDir() + "/" + identifier);
            String filePath = context.getFilesDir() + "/" + identifier + "/" + identifier + "-" + stickName + ".webp";
            Log.w("Conversion Data: ", "path: " + filePath);
            FileOutputStream out = new FileOutputStream(filePath);
            Bitmap scaledTrayBitmap = Bitmap.createScaledBitmap(iconBitmap, 256, 256, true);
            scaledTrayBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.close();
            Uri outputUri = Uri.fromFile(new File(filePath));
            return outputUri;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets back the original input Uri, not a WebP file.
            return trayImageUri;
        }
    }

    /**
     * Returns a file Uri for <filesDir>/<fileName>.webp, or null if scaling or writing throws.
     */
    public static Uri Sticker_saveAsWebp(Bitmap bitmap, String fileName, String imageType, Context context) {
        try {
            Sticker_dirChecker(context.getFilesDir() + "/");
            String filePath = context.getFilesDir() + "/" + fileName + ".webp";
            savebitmap(Bitmap.createScaledBitmap(bitmap, 512, 512, true), filePath);
            Uri outputUri = Uri.fromFile(new File(filePath));
            return outputUri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses the whole bitmap into memory first, then writes the bytes to the path in one
     * write, replacing any existing file with the same name.
     */
    public static File savebitmap(Bitmap btmap, String file) throws IOException {
        ByteArrayOutputStream bytearroutstream = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(btmap, 512, 512, true);
        btmap.compress(Bitmap.CompressFormat.WEBP, 90, bytearroutstream);
        File sddir_file = new File(file);
        sddir_file.createNewFile();
        FileOutputStream fos = new FileOutputStream(sddir_file);
        fos.write(bytearroutstream.toByteArray());
        fos.close();
        return sddir_file;
    }

    /**
     * Writes the bytes to the given path, replacing the file's contents; errors are printed and
     * not passed to the caller.
     */
    public static void Sticker_writeFileFromByteArray(String filename, byte[] writeWebP) {
        File file = new File(filename);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(writeWebP);
            bos.flush();
            bos.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static byte[] Sticker_bitmapToWebp(Bitmap bitmap) {
        // Sizes the buffer to the bitmap's byte count so copyPixelsToBuffer can take every pixel,
        // e.g. 1,048,576 bytes for a 512x512 bitmap at 4 bytes per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        int heightpx = bitmap.getHeight();
        int widthpx = bitmap.getWidth();
        byte[] pom =  new byte[3];
        // Reverses the order of the first three bytes of each 4-byte group in place
        for(int y = 0; y < heightpx*4; y++){
            for(int x = 0; x < widthpx; x+=4){
                for(int b = 0; b < 3; b++){
                    pom[b] = data[y*widthpx+x+b];
                }
                for(int b = 0; b < 3; b++){
                    data[y*widthpx+x+2-b] = pom[b];
                }
            }
        }
        return null;
    }

    /**
     * mkdirs also creates any missing parent folders; an existing directory is left as it is.
     */
    private static void Sticker_dirChecker(String dir) {
        File f = new File(dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
