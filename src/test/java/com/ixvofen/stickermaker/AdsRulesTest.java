/*
 * Robolectric tests of the ad rules: the order in which ad types are served and the priority
 * counter, the broadcast that names the screen being navigated to, and how the splash screen falls
 * back when the ad config reply lacks a part. setUp resets the shared statics each test reads, so
 * the tests do not depend on run order.
 */
package com.ixvofen.stickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.activity.StickerSplashActivity;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.virani.socialshare.ViraniPrefUtils;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsRulesTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        AppHost.boot();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).get();
        // Shared statics keep their values between tests, so both are reset to the state with no
        // screen and no priority.
        Sticker_Constants.IdentifyActivity = "";
        Sticker_AppConstant.AdsPriority = -1;
    }

    // The ad rotation (sequence turn, read-only peek, priority counter).
    @Test
    public void adRotation() {
        // With no sequence stored yet, "f" is served.
        assertEquals("f", Sticker_AppConstant.Sticker_getNextAds(activity));
        ViraniPrefUtils prefs = new ViraniPrefUtils(activity);
        // Sequence f,g,u starting at position 0, with 3 entries in the cycle.
        prefs.putString(Sticker_AppConstant.AdsType, "f,g,u");
        prefs.putInt(Sticker_AppConstant.AdsPosition, 0);
        prefs.putInt(Sticker_AppConstant.AdsTotalPosition, 3);
        StringBuilder turns = new StringBuilder();
        // Each turn peeks with Sticker_getNextLoadAds, then takes with Sticker_getNextAds: f f, g
        // g, u u, then the cycle wraps to f f.
        for (int i = 0; i < 4; i++) {
            turns.append(Sticker_AppConstant.Sticker_getNextLoadAds(activity)).append(Sticker_AppConstant.Sticker_getNextAds(activity));
        }
        assertEquals("ffgguuff", turns.toString());
        // Four takes from position 0 in a cycle of 3 leave it at 4 mod 3 = 1, which also shows the
        // peeks moved nothing.
        assertEquals(1, prefs.getInt(Sticker_AppConstant.AdsPosition, 0));
        StringBuilder counter = new StringBuilder();
        // With 3 the counter gives 0, 1, 2 and wraps to 0; with 1 it gives 0 each time, so the
        // whole string is "012000".
        for (int i = 0; i < 4; i++) counter.append(Sticker_Ads_Manage_Class.Sticker_getNextPriority(3));
        for (int i = 0; i < 2; i++) counter.append(Sticker_Ads_Manage_Class.Sticker_getNextPriority(1));
        assertEquals("012000", counter.toString());
    }

    // The navigation broadcast names the screen in IdentifyActivity; "" sends nothing.
    @Test
    public void navigationBroadcast() {
        // Eleven named screens and a final "" that must send nothing.
        String[] screens = {"Sticker_HomeActivity", "Sticker_NewPackActivity", "Sticker_SettingsActivity",
            "Sticker_EditorActivityEdit", "Sticker_EditorActivity", "Sticker_GallaryActivity", "Sticker_OnlinePackActivity",
            "Sticker_EraserActivity", "Sticker_FreeCropActivity", "Sticker_AboutActivity", "mTradingAppActivity", ""};
        // Earlier broadcasts are dropped so only intents sent by the loop are counted.
        shadowOf(app).clearBroadcastIntents();
        for (String screen : screens) {
            Sticker_Constants.IdentifyActivity = screen;
            Sticker_Ads_Manage_Class.Sticker_transActMethod(activity);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One fewer intent than screens, because the "" entry sends nothing.
        assertEquals(screens.length - 1, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            // Each action is the package name, a dot and the screen name, in the order the screens
            // were set.
            assertEquals(app.getPackageName() + "." + screens[i], sent.get(i).getAction());
        }
    }

    // A config reply lacking a required part leaves the list empty; the default ads and start apply.
    @Test
    public void configReplyLackingPart() throws Exception {
        Path reply = Files.createTempFile("reply", ".json");
        // The reply carries only a Popup_Ads array.
        Files.write(reply, "{\"Popup_Ads\": []}".getBytes(StandardCharsets.UTF_8));
        // A fresh list is kept here so assertNotSame can show the splash replaced the list rather
        // than leaving this one.
        ArrayList<?> before = Sticker_AppConstant.appManageModelArrayList = new ArrayList<>();
        StickerSplashActivity s;
        try {
            // Set only around the launch and cleared in finally, so later tests never see this
            // reply even if the launch fails.
            System.setProperty("stubs.adsReply", reply.toString());
            s = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Waits up to 20 seconds for the splash to ask for a permission.
            AppHost.until(() -> shadowOf(s).getLastRequestedPermission() != null, 20000);
        } finally {
            System.clearProperty("stubs.adsReply");
        }
        assertNotSame(before, Sticker_AppConstant.appManageModelArrayList);
        assertTrue(Sticker_AppConstant.appManageModelArrayList.isEmpty());
        ViraniPrefUtils prefs = new ViraniPrefUtils(s);
        // The fallback is a single "f" entry, so the cycle has length 1.
        assertEquals("f", prefs.getString(Sticker_AppConstant.AdsType));
        assertEquals(1, prefs.getInt(Sticker_AppConstant.AdsTotalPosition, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        // Granting what was asked lets the splash go on to the next screen.
        AppHost.allowPermissions(s, asked.requestCode, asked.requestedPermissions);
        Intent next = AppHost.nextStarted();
        while (next.getComponent() == null) next = AppHost.nextStarted();
        assertEquals(Sticker_MainStickerActivity.class.getName(), next.getComponent().getClassName());
    }
}
