/*
 * Robolectric tests of the pack screen and the screens reached from it: picking from the gallery
 * into the editor, picking online category stickers, per-sticker edit, share and delete, choosing
 * a tray icon, sending to WhatsApp, sharing and deleting the pack, dropping repeated stickers and
 * the 30-sticker cap. Each test builds its pack with createPack, which takes the stored list from
 * Sticker_getDefaultData, fills its last pack with solid-colour PNGs written under the external
 * files folder, and saves the list and PACK_POSITION. openPack then launches the pack screen on
 * that pack. Tests that need online categories create and destroy the splash activity first.
 */
package com.ixvofen.stickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.activity.StickerSplashActivity;
import com.ixvofen.stickermaker.activity.Sticker_AboutActivity;
import com.ixvofen.stickermaker.activity.Sticker_GallaryActivity;
import com.ixvofen.stickermaker.activity.Sticker_NewPackActivity;
import com.ixvofen.stickermaker.activity.Sticker_OnlinePackActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;
import com.ixvofen.stickermaker.utils.Sticker_StickerContentProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs on a 360x640 dp extra-high-density screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackScreenTest {
    /**
     * The one application used for files, preferences and intents by both the tests and the
     * helpers.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.boot();
        // This static value outlives each test's activities, so it is reset before each test.
        Sticker_Constants.IdentifyActivity = "";
    }

    // Gallery photo -> editor with its path
    @Test
    public void addFromGallery() {
        Sticker_NewPackActivity screen = openPack(0, false);
        // Tapping an empty slot opens the add-sticker dialog with its source choices.
        slot(screen, 0).findViewById(R.id.layoutEmptyView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateSticker).performClick();
        AppHost.idle();
        Intent toGallery = AppHost.nextStarted();
        assertEquals(Sticker_GallaryActivity.class.getName(), toGallery.getComponent().getClassName());
        // The gallery is started for a result with request code 7001.
        assertEquals(7001, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        Sticker_GallaryActivity gallery = AppHost.launch(toGallery);
        Spinner spinner = gallery.findViewById(R.id.CatSpinner);
        // The folder spinner is filled asynchronously, so the test waits for its adapter before
        // reading items.
        AppHost.until(() -> spinner.getAdapter() != null, 10000);
        int camera = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            // Labels are trimmed before comparing, and camera keeps the position of the Camera
            // entry.
            if (spinner.getItemAtPosition(i).toString().trim().equals("Camera")) camera = i;
        }
        assertEquals("All", spinner.getItemAtPosition(0).toString().trim());
        RecyclerView photos = gallery.findViewById(R.id.RVCatPhotos);
        // With All selected, the grid shows five photos; picking Camera below narrows it to three.
        AppHost.until(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 5, 5000);
        spinner.setSelection(camera);
        AppHost.until(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3 && photos.getChildCount() > 0, 5000);
        photos.getChildAt(0).findViewById(R.id.IVImages).performClick();
        assertTrue(gallery.isFinishing());
        // Picking a photo finishes the gallery with a result whose data path is that photo's file,
        // inside a folder named Camera.
        String path = shadowOf(gallery).getResultIntent().getData().getPath();
        assertEquals("Camera", new File(path).getParentFile().getName());
        // The gallery's result is handed back to the pack screen, which then starts the editor.
        shadowOf(screen).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        AppHost.idle();
        Intent toEditor = AppHost.nextStarted();
        assertEquals(Sticker_EditorActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(path, toEditor.getStringExtra("filepath"));
        // The gallery route sets the sticker extra to 1, while the edit option in stickerOptions
        // sets it to 2.
        assertEquals(1, toEditor.getIntExtra("sticker", 0));
    }

    // Online categories -> selected stickers downloaded and appended to the pack
    @Test
    public void addFromOnlineCategories() {
        // Creating and destroying the splash activity first runs its startup work, which the
        // online screen needs.
        Robolectric.buildActivity(StickerSplashActivity.class).create().destroy();
        Sticker_NewPackActivity screen = openPack(0, false);
        slot(screen, 0).findViewById(R.id.layoutEmptyView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddFromCategory).performClick();
        AppHost.idle();
        Sticker_OnlinePackActivity online = AppHost.launchNext();
        RecyclerView tabs = online.findViewById(R.id.sticker_pack_list);
        RecyclerView grid = online.findViewById(R.id.sticker_pack);
        // The screen is ready when three category tabs and four sticker cells are shown.
        AppHost.until(() -> tabs.getChildCount() == 3 && grid.getChildCount() == 4, 10000);
        // Tab 1 is squares, so the cells below are squares stickers.
        tabs.getChildAt(1).findViewById(R.id.container).performClick();
        AppHost.idle();
        // Selecting cells 0 and 2 adds exactly two stickers; idle after each tap lets the check
        // marks update.
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        AppHost.idle();
        grid.getChildAt(2).findViewById(R.id.container).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.checkbox1).getVisibility());
        online.findViewById(R.id.btnAddToWhatsApp).performClick();
        AppHost.until(online::isFinishing, 10000);
        Sticker_StickerPack pack = packs().get(0);
        assertEquals(2, pack.getStickers().size());
        File first = new File(Uri.parse(pack.getSticker(0).getImageFileName()).getPath());
        // Chosen stickers are saved under the external files folder by category, so cell 0 of
        // squares becomes squares/blue.png.
        assertEquals(new File(app.getExternalFilesDir(null), "squares/blue.png"), first);
        assertTrue(first.length() > 0);
        assertTrue(pack.getSticker(1).getImageFileName().endsWith("/squares/purple.png"));
        // The pack had no tray, so its first added sticker becomes the tray.
        assertEquals(pack.getSticker(0).getImageFileName(), pack.getTrayImageFile());
    }

    // Online categories with server errors: a failed download is left out and the screen closes; a failed list
    // closes its loading dialog.
    @Test
    public void onlineServerErrors() {
        Robolectric.buildActivity(StickerSplashActivity.class).create().destroy();
        // The original URLs are kept so they can be restored at the end, since the static fields
        // outlive this test.
        String half = Sticker_Constant.sticker_half_url, full = Sticker_Constant.sticker_full_url;
        // Appending gone/ makes every sticker download fail while the category list still loads.
        Sticker_Constant.sticker_half_url = half + "gone/";
        openPack(0, false);
        Sticker_OnlinePackActivity online = AppHost.launch(new Intent(app, Sticker_OnlinePackActivity.class));
        RecyclerView grid = online.findViewById(R.id.sticker_pack);
        AppHost.until(() -> grid.getChildCount() == 4, 10000);
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        online.findViewById(R.id.btnAddToWhatsApp).performClick();
        AppHost.until(online::isFinishing, 10000);
        // Even after a failed download, the loading dialog is closed and the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed sticker is left out, so the pack stays empty.
        assertEquals(0, packs().get(0).getStickers().size());
        // Replacing index with gone in the list URL makes the category list itself fail.
        Sticker_Constant.sticker_full_url = full.replace("index", "gone");
        AppHost.launch(new Intent(app, Sticker_OnlinePackActivity.class));
        AppHost.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        Sticker_Constant.sticker_half_url = half;
        Sticker_Constant.sticker_full_url = full;
    }

    // Sticker options edit, share, delete
    @Test
    public void stickerOptions() {
        Sticker_NewPackActivity screen = openPack(3, false);
        // Tapping a filled slot opens the option panel for that sticker.
        slot(screen, 1).findViewById(R.id.layoutStickerView).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LLOptionDialog).getVisibility());
        screen.findViewById(R.id.btnEdit).performClick();
        AppHost.idle();
        Intent edit = AppHost.nextStarted();
        assertEquals(Sticker_EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("sticker", 0));
        // editStickerPosition carries the tapped slot, 1, so the editor can replace that sticker.
        assertEquals(1, edit.getIntExtra("editStickerPosition", -1));

        slot(screen, 1).findViewById(R.id.layoutStickerView).performClick();
        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The numeric id is removed before comparing, so any row of the external images store
        // passes.
        assertEquals("content://media/external/images/media", shared.toString().replaceAll("/\\d+$", ""));

        // The file name is kept before deleting, to prove afterwards that this exact sticker is
        // gone.
        String second = packs().get(0).getSticker(1).getImageFileName();
        slot(screen, 1).findViewById(R.id.layoutStickerView).performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        // The delete takes effect only after the positive button of the confirm alert is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        List<Sticker_Sticker> left = packs().get(0).getStickers();
        assertEquals(2, left.size());
        assertFalse(left.get(0).getImageFileName().equals(second) || left.get(1).getImageFileName().equals(second));
        assertEquals(View.GONE, screen.findViewById(R.id.LLOptionDialog).getVisibility());
    }

    // Choose a pack sticker as tray icon
    @Test
    public void chooseTrayIcon() {
        Sticker_NewPackActivity screen = openPack(3, true);
        // The tray button switches the grid into selection mode, shown by the title change and a
        // checkbox on each slot.
        screen.btnAddTryIcon.performClick();
        AppHost.idle();
        assertEquals("Select Tryicon Sticker", screen.txtTile.getText().toString());
        View checkBox = slot(screen, 2).findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        checkBox.performClick();
        Sticker_StickerPack pack = packs().get(0);
        // Checking slot 2 makes its file the tray and returns the screen to its normal title with
        // the save button.
        assertEquals(pack.getSticker(2).getImageFileName(), pack.getTrayImageFile());
        assertEquals("Create Sticker", screen.txtTile.getText().toString());
        assertEquals(View.VISIBLE, screen.btnSaveStickerPack.getVisibility());
    }

    // Pack to WhatsApp
    @Test
    public void packToWhatsApp() {
        // The provider is registered under the app's authority so the stickers query below can
        // reach it.
        Robolectric.setupContentProvider(Sticker_StickerContentProvider.class, "com.ixvofen.stickermaker");
        Sticker_NewPackActivity screen = openPack(3, true);
        screen.btnSaveStickerPack.performClick();
        Intent enable = AppHost.nextStarted();
        assertNotNull(enable);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        String id = enable.getStringExtra("sticker_pack_id");
        assertEquals("com.ixvofen.stickermaker", enable.getStringExtra("sticker_pack_authority"));
        assertEquals("My Pack", enable.getStringExtra("sticker_pack_name"));
        // The identifier sent to WhatsApp is also stored on the pack.
        assertEquals(id, packs().get(0).getIdentifier());
        assertFalse(id.equals("1"));
        assertNotNull(Sticker_StickerBook.Sticker_getStickerPackById(id));
        // The provider serves all three stickers of the pack.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.ixvofen.stickermaker/stickers/" + id), null, null, null, null)) {
            assertEquals(3, c.getCount());
        }
        // The tray is written as a webp file at files/{id}/{id}-tray.webp.
        Bitmap tray = BitmapFactory.decodeFile(new File(app.getFilesDir(), id + "/" + id + "-tray.webp").getPath());
        // Sticker 0 was filled with rgb(40*0 % 256, 90, 200), which is rgb(0, 90, 200), so this
        // pixel proves the tray came from sticker 0.
        assertEquals(Color.rgb(0, 90, 200), tray.getPixel(128, 128));
    }

    // Share the pack
    @Test
    public void sharePack() {
        Sticker_NewPackActivity screen = openPack(3, true);
        screen.btnSharePack.performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // Each shared sticker is a URI under the media authority.
        for (Uri uri : uris) assertEquals("media", uri.getAuthority());
    }

    // Delete the pack
    @Test
    public void deletePack() {
        // Other is created first, so My Pack becomes index 1 and openPack points PACK_POSITION at
        // it.
        createPack("Other", 0, false);
        Sticker_NewPackActivity screen = openPack(1, false);
        assertEquals(2, packs().size());
        screen.btnDeletePack.performClick();
        // The delete button of the confirm dialog removes the pack.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        List<Sticker_StickerPack> left = packs();
        assertEquals(1, left.size());
        assertEquals("Other", left.get(0).getName());
        // After deleting its pack, the screen finishes.
        assertTrue(screen.isFinishing());
    }

    // A pack opens with each image once, also with three copies around another sticker
    @Test
    public void repeatedStickersDropped() {
        createPack("My Pack", 2, false);
        List<Sticker_StickerPack> all = packs();
        List<Sticker_Sticker> stickers = all.get(0).getStickers();
        // Appending sticker 0 twice gives the order 0, 1, 0, 0: three copies of one image around
        // another sticker.
        stickers.add(stickers.get(0));
        stickers.add(stickers.get(0));
        pref().edit().putString("ALL_PACK_DATA", new Gson().toJson(all)).commit();
        AppHost.launch(new Intent(app, Sticker_NewPackActivity.class));
        // PACK_POSITION still points at this pack. Once the screen opens, the stored list is back
        // to two stickers.
        assertEquals(2, packs().get(0).getStickers().size());
    }

    // WhatsApp needs 3+ stickers and a tray, else no intent
    @Test
    public void whatsAppChecks() {
        // Two stickers with a tray fail the count check before the tray check is reached.
        Sticker_NewPackActivity screen = openPack(2, true);
        screen.btnSaveStickerPack.performClick();
        assertNull(AppHost.nextStarted());
        assertEquals("Add at-least 3 Stickers to add Sticker Pack on WhatsApp.", ShadowToast.getTextOfLatestToast());
        // createPack appends a second pack and moves PACK_POSITION to it, so this screen shows
        // three stickers with no tray.
        screen = openPack(3, false);
        screen.btnSaveStickerPack.performClick();
        assertNull(AppHost.nextStarted());
        assertEquals("Add try icon.", ShadowToast.getTextOfLatestToast());
    }

    // The online pack screen stops selecting at 30 stickers
    @Test
    public void onlineSelectionCap() {
        Robolectric.buildActivity(StickerSplashActivity.class).create().destroy();
        // Twenty-nine stickers leave room for exactly one more before the cap of 30.
        openPack(29, true);
        Sticker_OnlinePackActivity online = AppHost.launch(new Intent(app, Sticker_OnlinePackActivity.class));
        RecyclerView grid = online.findViewById(R.id.sticker_pack);
        AppHost.until(() -> grid.getChildCount() == 4, 10000);
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        AppHost.idle();
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        AppHost.idle();
        // The first tap is accepted, while the second is refused with a toast and gets no check
        // mark.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.checkbox1).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.checkbox1).getVisibility());
        // SELECTED_STICKER holds the pending selection as a JSON list with one entry.
        assertEquals(1, new Gson().fromJson(pref().getString("SELECTED_STICKER", ""), List.class).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You can't add more than 30"));
        // Quick taps before the grid redraws: 0's check mark off, row 1 on, 0's stale check mark again.
        View check = grid.getChildAt(0).findViewById(R.id.checkbox1);
        check.performClick();
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        check.performClick();
        AppHost.idle();
        // The quick taps still end with one selection, and the grid keeps its four items.
        assertEquals(1, new Gson().fromJson(pref().getString("SELECTED_STICKER", ""), List.class).size());
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    private android.content.SharedPreferences pref() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Returns the stored pack list decoded from ALL_PACK_DATA with the generic type kept by
     * TypeToken.
     */
    private List<Sticker_StickerPack> packs() {
        return new Gson().fromJson(pref().getString("ALL_PACK_DATA", ""), new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType());
    }

    private void createPack(String name, int stickers, boolean tray) {
        Sticker_AboutActivity base = Robolectric.buildActivity(Sticker_AboutActivity.class).create().get();
        // The last pack in the list returned here is the new one filled below.
        ArrayList<Sticker_StickerPack> all = base.Sticker_getDefaultData(name, "Me", "contents.json");
        Sticker_StickerPack pack = all.get(all.size() - 1);
        // Sticker files go in a folder named after the pack, under the external files folder.
        File dir = new File(app.getExternalFilesDir(null), name);
        dir.mkdirs();
        for (int i = 0; i < stickers; i++) {
            File file = new File(dir, i + ".png");
            Bitmap bmp = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            // The red channel is 40*i % 256, giving 0, 40, 80 for i = 0, 1, 2. The values repeat
            // only 32 apart, so each pack here holds distinct images and none is dropped as a
            // repeat.
            bmp.eraseColor(Color.rgb(40 * i % 256, 90, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                // A write failure fails the test at once instead of leaving a missing file behind.
                throw new AssertionError(e);
            }
            // Each sticker is stored as a file URI string, which other tests turn back into a path
            // with Uri.parse.
            pack.getStickers().add(new Sticker_Sticker(Uri.fromFile(file).toString(), new ArrayList<>()));
        }
        // With a tray, the first sticker's file is used as the tray image.
        if (tray && stickers > 0) pack.setTrayImageFile(pack.getSticker(0).getImageFileName());
        // The list is saved under the same ALL_PACK_DATA key that packs reads, and PACK_POSITION
        // selects the new last pack.
        base.preferenc.Sticker_putString("ALL_PACK_DATA", new Gson().toJson(all));
        base.preferenc.Sticker_putInt("PACK_POSITION", all.size() - 1);
    }

    private Sticker_NewPackActivity openPack(int stickers, boolean tray) {
        createPack("My Pack", stickers, tray);
        return AppHost.launch(new Intent(app, Sticker_NewPackActivity.class));
    }

    /**
     * Waits until the grid has more than i children, then turns adapter position i into a child
     * index by subtracting the first visible position.
     */
    private static View slot(Sticker_NewPackActivity screen, int i) {
        GridView grid = screen.gridview;
        AppHost.until(() -> grid.getChildCount() > i, 5000);
        return grid.getChildAt(i - grid.getFirstVisiblePosition());
    }
}
