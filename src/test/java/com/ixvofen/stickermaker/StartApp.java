package com.ixvofen.stickermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app from its launcher activity with Robolectric as the host, the stand-in
 * servers running, and saves a PNG of each screen it reaches under target/screens/. It plays only the
 * host's part (the user's Allow on the permission dialog, launching each activity the app starts) and
 * stops at the first screen that waits for the user. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.boot();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity screen = AppHost.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        int n = 1;
        while (true) {
            AppHost.settle(3000);
            if (screen instanceof Sticker_MainStickerActivity) {
                AppHost.javaOnlyFresco(screen);
                AppHost.settle(3000);
            }
            System.out.println("screen " + n + ": " + screen.getClass().getSimpleName()
                    + " -> " + AppHost.screenshot(screen, n + "-" + screen.getClass().getSimpleName()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog -> " + AppHost.screenshot(dialog.getWindow().getDecorView(), n + "-dialog"));
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                AppHost.allowPermissions(screen, asked.requestCode, asked.requestedPermissions);
            }
            Intent next = AppHost.nextStarted();
            while (next != null && next.getComponent() == null) {
                System.out.println("  the app asked Android for " + next + " (outside the app)");
                next = AppHost.nextStarted();
            }
            if (next == null) {
                System.out.println("waiting for the user on " + screen.getClass().getSimpleName());
                return;
            }
            screen = AppHost.launch(next);
            n++;
        }
    }
}
