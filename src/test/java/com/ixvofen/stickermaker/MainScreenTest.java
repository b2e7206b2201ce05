/*
 * Robolectric tests that drive the main sticker screen from start to finish: the home list of
 * downloaded online categories, category details with preview and sharing, sending a category to
 * WhatsApp and reading it back through the app's content provider, the Creation tab, the
 * create-pack dialog and Settings. Before each test, setUp boots the host, runs the splash
 * activity until it requests a permission, discards the intents started so far and resets shared
 * static state. The helpers build on each other: main launches the main activity, home also waits
 * for the downloads and the bound rows, and details opens row 1 from home. Packs live as a Gson
 * JSON list under ALL_PACK_DATA in the default shared preferences, and packs and savePacks read
 * and write that list directly.
 */
package com.ixvofen.stickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.activity.StickerSplashActivity;
import com.ixvofen.stickermaker.activity.Sticker_AboutActivity;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.activity.Sticker_NewPackActivity;
import com.ixvofen.stickermaker.activity.Sticker_SettingsActivity;
import com.ixvofen.stickermaker.activity.Sticker_StickerDetailsActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;
import com.ixvofen.stickermaker.view.Sticker_DefaultStickerPackListItemViewHolder;
import com.ixvofen.stickermaker.view.Sticker_StickerPackListItemViewHolder;
import java.io.File;
import java.io.InputStream;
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
 * Every test runs on a 360x640 dp extra-high-density screen unless it sets its own qualifiers, as
 * homeLoadingEndsOnShortScreen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    /**
     * Listed in row order, so CATEGORIES[row] is the title expected at that adapter position: row
     * 1 is squares and row 2 is triangles.
     */
    private static final String[] CATEGORIES = {"circles", "squares", "triangles"};
    /**
     * The same default store the activities read, so values written here are seen by any activity
     * launched afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppHost.boot();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The wait below treats the splash activity's permission request as the point where its
        // startup work has run.
        StickerSplashActivity splash = Robolectric.buildActivity(StickerSplashActivity.class).create().get();
        AppHost.until(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000);
        // The empty loop drains every intent started during boot and splash, so later nextStarted
        // calls see only intents caused by the test.
        while (AppHost.nextStarted() != null) {
        }
        // Static fields outlive each test's activities within the JVM, so they are reset here to
        // keep one test's state out of the next.
        Sticker_AppConstant.appManageModelArrayList.clear();
        Sticker_Constants.IdentifyActivity = "";
    }

    private Sticker_MainStickerActivity main() {
        Sticker_MainStickerActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Sticker_MainStickerActivity.class));
        AppHost.javaOnlyFresco(main);
        return main;
    }

    /**
     * Besides launching, waits up to 30000 ms until each category is fully downloaded and all
     * three rows are bound.
     */
    private Sticker_MainStickerActivity home() {
        Sticker_MainStickerActivity main = main();
        File ext = main.getExternalFilesDir(null);
        RecyclerView list = main.findViewById(R.id.default_sticker_pack_list);
        AppHost.until(() -> {
            for (String c : CATEGORIES) {
                // A missing local file has length 0, so it keeps the condition false just as a
                // partial download would.
                for (File f : server(c).listFiles()) {
                    if (new File(ext, c + "/" + f.getName()).length() != f.length()) return false;
                }
            }
            // Position 2 is the last of the three rows, so a bound holder there means the whole
            // list has been laid out.
            return list.findViewHolderForAdapterPosition(2) != null;
        }, 30000);
        return main;
    }

    /**
     * A relative path, resolved against the working directory the tests run from, pointing at the
     * stub server's files for one category.
     */
    private static File server(String category) {
        return new File("stubs/server/data/stickers/" + category);
    }

    private Intent started() {
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        AppHost.until(() -> (next[0] = AppHost.nextStarted()) != null, 10000);
        return next[0];
    }

    /**
     * Asserts that the intent is a chooser and returns the intent wrapped inside it.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Row 1 is squares, so the details screen returned here always shows that category.
     */
    private Sticker_StickerDetailsActivity details() {
        RecyclerView list = home().findViewById(R.id.default_sticker_pack_list);
        ((Sticker_DefaultStickerPackListItemViewHolder) list.findViewHolderForAdapterPosition(1)).container.performClick();
        return AppHost.launchNext();
    }

    private List<Sticker_StickerPack> packs() {
        // The "[]" default makes an empty store decode to an empty list. The anonymous TypeToken
        // subclass keeps the generic element type for Gson.
        return new Gson().fromJson(prefs.getString("ALL_PACK_DATA", "[]"), new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType());
    }

    /**
     * Each saved pack has only its name set. commit writes synchronously, so a screen launched
     * straight afterwards reads these packs.
     */
    private void savePacks(String... names) {
        List<Sticker_StickerPack> packs = new ArrayList<>();
        for (String name : names) {
            Sticker_StickerPack pack = new Sticker_StickerPack();
            pack.setName(name);
            packs.add(pack);
        }
        prefs.edit().putString("ALL_PACK_DATA", new Gson().toJson(packs)).commit();
    }

    // Home fetches the index, downloads every file and shows a row per category (row 0 hidden).
    // The two sticky broadcasts at start fetch twice; a later connectivity change fetches again.
    @Test
    public void homeShowsDownloadedCategories() {
        Sticker_MainStickerActivity main = home();
        RecyclerView list = main.findViewById(R.id.default_sticker_pack_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 stays in the adapter but its view is hidden, so there are three rows for two
        // visible categories.
        assertEquals(View.GONE, ((Sticker_DefaultStickerPackListItemViewHolder) list.findViewHolderForAdapterPosition(0)).mianView.getVisibility());
        for (int row = 1; row < 3; row++) {
            Sticker_DefaultStickerPackListItemViewHolder holder = (Sticker_DefaultStickerPackListItemViewHolder) list.findViewHolderForAdapterPosition(row);
            assertEquals(View.VISIBLE, holder.mianView.getVisibility());
            assertEquals(CATEGORIES[row], holder.sticker_pack_title.getText().toString());
            // Each visible row previews four stickers.
            assertEquals(4, holder.imageRowView.getChildCount());
        }
        // Deleting one downloaded file sets up the check that the refetch restores it.
        File source = server("circles").listFiles()[0];
        File lost = new File(main.getExternalFilesDir(null), "circles/" + source.getName());
        assertTrue(lost.delete());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait ends only once the restored copy has exactly the server copy's size.
        AppHost.until(() -> lost.length() == source.length(), 10000);
    }

    // A home row opens its details; a sticker's preview shares it; the category is shared whole.
    @Test
    public void detailsPreviewAndShare() throws Exception {
        Sticker_StickerDetailsActivity details = details();
        File dir = new File(details.getExternalFilesDir(null), "squares");
        assertEquals("squares", ((TextView) details.findViewById(R.id.txtPackName)).getText().toString());
        ImageView tray = details.findViewById(R.id.imgTryIcon);
        // The tray icon loads asynchronously, so the test waits for the drawable before going on.
        AppHost.until(() -> tray.getDrawable() != null, 10000);
        GridView grid = details.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());

        // The first grid cell opens a preview dialog, and its share button is the next step.
        grid.getChildAt(0).findViewById(R.id.imgSticker).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.imgShareSticker).performClick();
        Intent send = chosen(AppHost.nextStarted());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The sticker is shared as a content URI rather than a file path.
        assertEquals("content", uri.getScheme());
        try (InputStream in = details.getContentResolver().openInputStream(uri)) {
            // The bytes read back equal blue.png's size, which shows the first cell is blue.png
            // from squares.
            assertEquals(new File(dir, "blue.png").length(), in.readAllBytes().length);
        }

        details.findViewById(R.id.btnSharePack).performClick();
        // The pack share is started as it is, without a chooser, unlike the single sticker share.
        Intent pack = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, pack.getAction());
        // Without the read grant, the receiving app could not open the content URIs listed below.
        assertTrue((pack.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> uris = pack.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(4, uris.size());
        for (Uri u : uris) {
            try (InputStream in = details.getContentResolver().openInputStream(u)) {
                // Each URI's last path segment names a file in the squares folder, and the bytes
                // served must match that file's size.
                assertEquals(new File(dir, u.getLastPathSegment()).length(), in.readAllBytes().length);
            }
        }
    }

    // Home on a short screen (a small phone held sideways): the last row is below the fold, yet
    // the loading line goes once every row is in.
    @Test
    @Config(qualifiers = "w640dp-h300dp-xhdpi")
    public void homeLoadingEndsOnShortScreen() {
        // Here the landscape short screen leaves the last row unbound, so the only signal checked
        // is the loading text going away.
        View loading = main().findViewById(R.id.txtLoad);
        AppHost.until(() -> loading.getVisibility() == View.GONE, 30000);
    }

    // Saving a category registers it in the book, asks WhatsApp to add it, and the provider serves it.
    @Test
    public void categoryToWhatsApp() throws Exception {
        Sticker_StickerDetailsActivity details = details();
        details.findViewById(R.id.btnSaveStickerPack).performClick();
        // started waits for the intent instead of reading it at once, because it can arrive only
        // after the save work has run.
        Intent add = started();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("com.ixvofen.stickermaker", add.getStringExtra("sticker_pack_authority"));
        assertEquals("squares", add.getStringExtra("sticker_pack_name"));
        String id = add.getStringExtra("sticker_pack_id");
        // The id in the intent must already be registered in the sticker book, or the provider
        // queries below would have nothing to serve.
        assertNotNull(Sticker_StickerBook.Sticker_getStickerPackById(id));

        Uri base = Uri.parse("content://com.ixvofen.stickermaker");
        List<String> files = new ArrayList<>();
        // metadata/{id} returns one row. Its icon column is collected first, so files[0] is the
        // tray and files[1..4] are the stickers.
        try (Cursor c = details.getContentResolver().query(base.buildUpon().appendPath("metadata").appendPath(id).build(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("squares", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
            // The publisher reported to WhatsApp is the app's name.
            assertEquals(details.getString(R.string.app_name), c.getString(c.getColumnIndexOrThrow("sticker_pack_publisher")));
            files.add(c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // stickers/{id} returns one row per sticker, four for squares.
        try (Cursor c = details.getContentResolver().query(base.buildUpon().appendPath("stickers").appendPath(id).build(), null, null, null, null)) {
            assertEquals(4, c.getCount());
            while (c.moveToNext()) files.add(c.getString(c.getColumnIndexOrThrow("sticker_file_name")));
        }
        // The tray is made from the first listed file and shows its pixels.
        Bitmap first = BitmapFactory.decodeFile(new File(details.getExternalFilesDir(null), "squares").listFiles()[0].getPath());
        for (int i = 0; i < files.size(); i++) {
            try (InputStream in = details.getContentResolver().openInputStream(base.buildUpon().appendPath("stickers_asset").appendPath(id).appendPath(files.get(i)).build())) {
                Bitmap image = BitmapFactory.decodeStream(in);
                // Worked example: files[0] is the tray and decodes 256 wide, while each sticker
                // decodes 512 wide.
                assertEquals(i == 0 ? 256 : 512, image.getWidth());
                // Pixel (128, 128) is the centre of the 256-wide tray, so it is compared with the
                // centre of the first source file.
                if (i == 0) assertEquals(first.getPixel(first.getWidth() / 2, first.getHeight() / 2), image.getPixel(128, 128));
            }
        }
    }

    // The Creation tab lists my packs; tapping one opens the pack screen at its position.
    @Test
    public void creationTabOpensPack() {
        // Two packs are saved before launch so the Creation list has a row at position 1.
        savePacks("Cats", "Dogs");
        Sticker_MainStickerActivity main = main();
        // Tapping the unselected Creation icon swaps the home list for the user's packs. idle lets
        // that switch run.
        main.findViewById(R.id.imgCreationunselect).performClick();
        AppHost.idle();
        RecyclerView list = main.findViewById(R.id.sticker_pack_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.default_sticker_pack_list).getVisibility());
        Sticker_StickerPackListItemViewHolder dogs = (Sticker_StickerPackListItemViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Dogs", dogs.sticker_pack_title.getText().toString());
        dogs.container.performClick();
        // Opening a pack stores its list position, 1 for Dogs, in PACK_POSITION. The -1 default
        // tells an unset value apart from 0.
        assertEquals(Sticker_NewPackActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertEquals(1, prefs.getInt("PACK_POSITION", -1));
    }

    /**
     * Fills in and submits the create-pack dialog, then runs queued work. The dialog is returned
     * so callers can check whether it stayed open.
     */
    private Dialog createDialog(Sticker_MainStickerActivity main, String name, String creator) {
        main.findViewById(R.id.imgAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPackName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etCreatorName)).setText(creator);
        dialog.findViewById(R.id.btnCreatePAck).performClick();
        AppHost.idle();
        return dialog;
    }

    // The create-pack dialog saves a new pack and opens the pack screen on it.
    @Test
    public void createPackOpensPackScreen() {
        // With one pack already stored, the new pack must land at index 1.
        savePacks("Cats");
        Dialog dialog = createDialog(main(), "Dogs", "Me");
        // A successful create closes the dialog.
        assertEquals(false, dialog.isShowing());
        assertEquals(Sticker_NewPackActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        List<Sticker_StickerPack> packs = packs();
        assertEquals(2, packs.size());
        assertEquals("Dogs", packs.get(1).getName());
        assertEquals("Me", packs.get(1).getPublisher());
        // The position of the new pack is written, so the pack screen opens on it.
        assertEquals(1, prefs.getInt("PACK_POSITION", -1));
    }

    // An empty name, an empty creator and a taken name are refused.
    @Test
    public void createPackRefusals() {
        savePacks("Cats");
        Sticker_MainStickerActivity main = main();
        // Each case holds a pack name, a creator and the expected toast; null means the
        // duplicate-name alert instead, since Cats is already stored.
        String[][] cases = {{"", "Me", "Please enter sticker pack name."}, {"Dogs", "", "Please enter sticker Creator name."}, {"Cats", "Me", null}};
        for (String[] c : cases) {
            // Clearing toasts makes the latest toast belong to this case, because the same
            // activity is reused across cases.
            ShadowToast.reset();
            Dialog dialog = createDialog(main, c[0], c[1]);
            if (c[2] != null) {
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("This Pack Name Is Already Exists..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
            // A refusal keeps the dialog open, starts nothing and leaves the store at its single
            // pack.
            assertTrue(dialog.isShowing());
            assertNull(AppHost.nextStarted());
            assertEquals(1, packs().size());
        }
    }

    // Settings share, feedback, rate, more apps, remove ads and About with the version.
    @Test
    public void settings() {
        main().findViewById(R.id.imgSettings).performClick();
        AppHost.idle();
        // launchNext brings up the activity from the intent the settings tap started.
        Sticker_SettingsActivity settings = AppHost.launchNext();
        settings.findViewById(R.id.btnShareApp).performClick();
        Intent share = chosen(AppHost.nextStarted());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixvofen.stickermaker"));
        settings.findViewById(R.id.btnFeedback).performClick();
        Intent mail = chosen(AppHost.nextStarted());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Feedback is a mailto intent addressed to Sticker_Constant.feedback_mail.
        assertEquals(Sticker_Constant.feedback_mail, mail.getData().getSchemeSpecificPart());
        settings.findViewById(R.id.btnRateUs).performClick();
        Intent rate = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.ixvofen.stickermaker", rate.getData().getQueryParameter("id"));
        settings.findViewById(R.id.btnMoreApp).performClick();
        Intent more = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
        // Remove Ads only shows a toast.
        settings.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("Cooming soon.", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.btnAbout).performClick();
        AppHost.idle();
        Activity about = AppHost.launchNext();
        assertTrue(about instanceof Sticker_AboutActivity);
        // The About screen shows the version text checked here.
        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());
    }
}
