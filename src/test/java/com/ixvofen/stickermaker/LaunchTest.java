package com.ixvofen.stickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_SplashScreen;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_TrendingAppScreen;
import com.ixvofen.stickermaker.activity.StickerSplashActivity;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.activity.Sticker_SettingsActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.virani.socialshare.ViraniPrefUtils;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        // The ad and rate statics are reset so each test starts with no ad list, priority -1 and
        // rate value 0.
        AppHost.boot();
        app = RuntimeEnvironment.getApplication();
        Sticker_Constants.IdentifyActivity = "";
        Sticker_AppConstant.appManageModelArrayList = new ArrayList<>();
        Sticker_AppConstant.AdsPriority = -1;
        Sticker_AppConstant.RateValue = 0;
    }

    private StickerSplashActivity start() {
        // The package's launcher intent is expected to open StickerSplashActivity; launch casts to
        // it.
        return AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private StickerSplashActivity splash() {
        StickerSplashActivity s = start();
        // A permission request marks the end of the config fetch; the test waits up to 20 s for
        // it.
        AppHost.until(() -> shadowOf(s).getLastRequestedPermission() != null, 20000);
        return s;
    }

    private static Intent next() {
        Intent i = AppHost.nextStarted();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = AppHost.nextStarted();
        return i;
    }

    private static void assertOpens(Class<?> screen) {
        // Idles first so navigation the app posted has run; if nothing was started, next() returns
        // null and this throws.
        AppHost.idle();
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private static void assertStore(String appId) {
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + appId, i.getDataString());
    }

    private Sticker_MainStickerActivity main() {
        return main(new Intent(app, Sticker_MainStickerActivity.class));
    }

    private Sticker_MainStickerActivity main(Intent intent) {
        Sticker_MainStickerActivity m = AppHost.launch(intent);
        AppHost.javaOnlyFresco(m);
        return m;
    }

    private static void click(Object screen, int id) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((android.app.Activity) screen).findViewById(id)).performClick();
    }

    // Start -> config fetch -> storage permission -> get-started screen.
    @Test
    public void startAsksStorageThenOpensGetStarted() {
        StickerSplashActivity s = splash();
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        // WRITE_EXTERNAL_STORAGE must be among the names asked for.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AppHost.allowPermissions(s, asked.requestCode, asked.requestedPermissions);
        assertOpens(Sticker_SplashScreen.class);
        assertTrue(s.isFinishing());
    }

    // A refusal asks again while Android can still ask; once prompts are blocked the splash closes.
    @Test
    public void refusedStorageAsksAgainUntilBlocked() {
        StickerSplashActivity s = splash();
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        // With a rationale allowed for READ_EXTERNAL_STORAGE, a refusal leads to a new request
        // object and the splash stays open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        deny(s);
        ShadowActivity.PermissionsRequest again = shadowOf(s).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertFalse(s.isFinishing());
        // Without a rationale, a refusal asks nothing new and closes the splash.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        deny(s);
        assertSame(again, shadowOf(s).getLastRequestedPermission());
        assertTrue(s.isFinishing());
    }

    /** Android's permission dialog answers Deny to the activity's open request. */
    private static void deny(StickerSplashActivity s) {
        // Every requested name is answered PERMISSION_DENIED, delivered as the result of the
        // REQUEST_PERMISSIONS intent the request started.
        String[] names = shadowOf(s).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
    }

    // Offline: main screen and "No Connection".
    @Test
    public void startOfflineOpensMain() {
        // A null active network is how the app sees offline; it skips the permission step and goes
        // straight to main with a toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StickerSplashActivity s = start();
        assertOpens(Sticker_MainStickerActivity.class);
        assertTrue(s.isFinishing());
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
    }

    // Get-started grid tile opens the store page, Get Started opens main.
    @Test
    public void getStartedScreen() {
        StickerSplashActivity s = splash();
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        AppHost.allowPermissions(s, asked.requestCode, asked.requestedPermissions);
        // Granting leads to the get-started screen, which is launched from the recorded intent.
        Sticker_SplashScreen g = AppHost.launch(next());
        RecyclerView grid = g.findViewById(R.id.recyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The tile at position 1 of the four links to its app's store page.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main).performClick();
        assertStore("com.example.notes");
        click(g, R.id.btnGetStarted);
        assertOpens(Sticker_MainStickerActivity.class);
        assertTrue(g.isFinishing());
    }

    // Popup ad on main: No Thanks closes, Install opens the store page.
    @Test
    public void popupAd() {
        splash();
        main();
        // Opening main shows a popup ad dialog; No Thanks only dismisses it.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.btnNoThanks);
        assertFalse(d.isShowing());
        // A second main opening shows the "Puzzle Garden" ad, whose Install button opens its store
        // page and dismisses the dialog.
        main();
        d = ShadowDialog.getLatestDialog();
        assertEquals("Puzzle Garden", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        click(d, R.id.btnInstall);
        assertStore("com.example.puzzle");
        assertFalse(d.isShowing());
    }

    // Rate dialog over the create-pack dialog: Rate opens the store, stores isRated = 1.
    @Test
    public void rateDialog() {
        splash();
        Sticker_MainStickerActivity m = main();
        click(m, R.id.imgAdd);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate dialog opens over the create-pack dialog, so the pack dialog is the
        // second-to-last one shown and must still be showing.
        Dialog pack = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(pack.isShowing() && pack.findViewById(R.id.etPackName) != null);
        click(rate, R.id.btn5StareRate);
        assertStore(app.getPackageName());
        // Rating stores isRated = 1 in ViraniPrefUtils and dismisses the dialog.
        assertEquals(1, new ViraniPrefUtils(m).getInt("isRated", 0));
        assertFalse(rate.isShowing());
    }

    // Back on main with trending apps -> trending screen: rate, continue, close app.
    @Test
    public void backOpensTrendingApps() {
        splash();
        Sticker_MainStickerActivity m = main();
        m.onBackPressed();
        assertOpens(Sticker_TrendingAppScreen.class);
        // Back only starts the trending screen, so the test launches a new one itself, and does so
        // again after continue.
        Sticker_TrendingAppScreen t = AppHost.launch(new Intent(app, Sticker_TrendingAppScreen.class));
        click(t, R.id.btnRate);
        assertStore(app.getPackageName());
        click(t, R.id.btnContinue);
        assertTrue(t.isFinishing() && !m.isFinishing());
        t = AppHost.launch(new Intent(app, Sticker_TrendingAppScreen.class));
        click(t, R.id.closeApp);
        // closeApp finishes the main screen too, while continue finishes only the trending screen.
        assertTrue(t.isFinishing() && m.isFinishing());
    }

    // Back on main with no trending apps (started offline) -> exit dialog: rate, continue, X, close.
    @Test
    public void backOpensExitDialog() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        // Starting offline leaves no trending apps and yields the main screen's intent, from which
        // main is launched.
        Sticker_MainStickerActivity m = main(next());
        m.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.btnRate);
        assertStore(app.getPackageName());
        click(d, R.id.btnContinue);
        assertFalse(d.isShowing());
        m.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        click(d, R.id.IV_Close);
        // The X dismisses the exit dialog without finishing main; only closeapp finishes it.
        assertFalse(d.isShowing() || m.isFinishing());
        m.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.closeapp);
        assertTrue(m.isFinishing());
    }

    // Every ad turn (f, g, u in the config's sequence, and offline) ends in the next screen.
    @Test
    public void everyAdTurnOpensNextScreen() {
        splash();
        Sticker_MainStickerActivity m = main();
        // Seven settings opens step through the ad turns, and each one must still reach the
        // settings screen.
        for (int i = 0; i < 7; i++) {
            click(m, R.id.imgSettings);
            assertOpens(Sticker_SettingsActivity.class);
        }
        // After seven turns the stored ad position reads 3.
        assertEquals(3, new ViraniPrefUtils(m).getInt(Sticker_AppConstant.AdsPosition, 0));
        // Going offline must not stop the next turn from opening settings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(m, R.id.imgSettings);
        assertOpens(Sticker_SettingsActivity.class);
    }
}
