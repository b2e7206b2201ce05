/*
 * Checks under Robolectric that the sticker book stores packs and their stickers, and that the
 * app's content provider serves them. Each test starts from a freshly initialised book and builds
 * packs from generated solid-colour PNGs. It then either runs init again to read the stored book
 * back, or reads the book through content URIs. The helpers all use the application field that
 * setUp assigns, so they work only after setUp has run.
 */
package com.ixvofen.stickermaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerBookTest {
    private Application app;

    @Before
    public void setUp() {
        AppHost.boot();
        app = RuntimeEnvironment.getApplication();
        // bookSurvivesNewProcess asserts that the book is empty right after this init, so no pack
        // may exist before a test adds one.
        Sticker_StickerBook.init(app);
    }

    /**
     * Writes a 64x64 PNG of one colour into the cache dir and returns its file Uri; calling it
     * twice with the same name overwrites the first file, so callers pass distinct names, such as
     * "p1-t" for the tray and "p10", "p11", "p12" for stickers.
     */
    private Uri image(String name, int color) throws IOException {
        File f = new File(app.getCacheDir(), name + ".png");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    private Sticker_StickerPack pack(String id, int stickers) throws IOException {
        Sticker_StickerPack pack = new Sticker_StickerPack(id, "Pack " + id, "Me", image(id + "-t", Color.RED),
                "me@example.com", "https://example.com", "https://example.com/privacy", "https://example.com/license", app);
        // The pack is registered with the book before any sticker is added; stickers then go in
        // one by one, blue, after a red tray.
        Sticker_StickerBook.Sticker_addStickerPackExisting(pack);
        for (int i = 0; i < stickers; i++) {
            pack.addSticker(image(id + i, Color.BLUE), app);
        }
        return pack;
    }

    private Cursor query(String path) {
        // Null projection, selection and sort leave the provider to choose the columns and rows.
        return app.getContentResolver().query(Uri.parse("content://com.ixvofen.stickermaker/" + path), null, null, null, null);
    }

    private InputStream open(String path) throws FileNotFoundException {
        return app.getContentResolver().openInputStream(Uri.parse("content://com.ixvofen.stickermaker/stickers_asset/" + path));
    }

    // An empty book starts empty; a pack added and then filled is read back by init in a new process.
    @Test
    public void bookSurvivesNewProcess() throws IOException {
        assertTrue(Sticker_StickerBook.Sticker_getAllStickerPacks().isEmpty());
        Sticker_StickerPack pack = pack("p1", 3);
        // A second init rebuilds the pack from stored data, so the result is a different object
        // with equal fields.
        Sticker_StickerBook.init(app);
        assertEquals(1, Sticker_StickerBook.Sticker_getAllStickerPacks().size());
        Sticker_StickerPack back = Sticker_StickerBook.Sticker_getStickerPackById("p1");
        assertNotSame(pack, back);
        assertEquals("Pack p1", back.getName());
        assertEquals("Me", back.getPublisher());
        assertEquals(pack.getTrayImageFile(), back.getTrayImageFile());
        assertEquals(3, back.getStickers().size());
        for (int i = 0; i < 3; i++) {
            Sticker_Sticker s = back.getSticker(i);
            assertEquals(pack.getSticker(i).getImageFileName(), s.getImageFileName());
            assertEquals(pack.getSticker(i).getUri(), s.getUri());
            // Each sticker Uri read back names a file that exists on disk.
            assertTrue(new File(s.getUri().getPath()).isFile());
        }
    }

    // Metadata of all packs and of one, stickers of a pack, its files only, and unknown URIs.
    @Test
    public void providerServesBook() throws IOException {
        Sticker_StickerPack p1 = pack("p1", 3);
        Sticker_StickerPack p2 = pack("p2", 3);
        try (Cursor c = query("metadata")) {
            // The tests below read columns by index in this order: 0 is the id, 1 the name, 3 the
            // icon, 6 the email and 9 the license link.
            assertArrayEquals(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                    "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                    "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                    "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                    "animated_sticker_pack"}, c.getColumnNames());
            assertEquals(2, c.getCount());
        }
        try (Cursor c = query("metadata/p2")) {
            // moveToFirst is required before reading any value from the row.
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("p2", c.getString(0));
            assertEquals("Pack p2", c.getString(1));
            assertEquals(p2.getTrayImageFile(), c.getString(3));
            assertEquals("me@example.com", c.getString(6));
            assertEquals("https://example.com/license", c.getString(9));
        }
        // An unknown pack id gives an empty cursor, not an exception.
        assertEquals(0, query("metadata/nope").getCount());
        try (Cursor c = query("stickers/p1")) {
            assertArrayEquals(new String[]{"sticker_file_name", "sticker_emoji"}, c.getColumnNames());
            assertEquals(3, c.getCount());
            // Rows come back in the order the stickers were added.
            for (int i = 0; c.moveToNext(); i++) {
                assertEquals(p1.getSticker(i).getImageFileName(), c.getString(0));
            }
        }
        try (InputStream in = open("p1/" + p1.getSticker(2).getImageFileName())) {
            // The stickers were made from 64-pixel images but are served 512 pixels wide, so they
            // are rescaled when added to the pack.
            assertEquals(512, BitmapFactory.decodeStream(in).getWidth());
        }
        // The tray, also made from a 64-pixel image, is served 256 pixels wide.
        try (InputStream in = open("p1/" + p1.getTrayImageFile())) {
            assertEquals(256, BitmapFactory.decodeStream(in).getWidth());
        }
        // Uri.encode turns the slashes into %2F, so the whole string is a single segment. That
        // name points out of p1's folder to a file of p2 that does exist, and it is still refused.
        assertThrows(FileNotFoundException.class, () -> open("p1/" + Uri.encode("../p2/" + p2.getSticker(0).getImageFileName())));
        assertThrows(FileNotFoundException.class, () -> open("nope/" + p1.getSticker(0).getImageFileName()));
        // A path the provider does not know makes query throw rather than return null.
        assertThrows(IllegalArgumentException.class, () -> query("packs"));
    }
}
