/*
 * Robolectric tests of the greymon activity that SdkTestBase provides as game. They cover the
 * language and permission requests, keep-screen-on and OBB state at launch, the permission dialogs
 * that lead to the app settings, the exit confirmation, and APK install through a content URI. A
 * folder on shared external storage named after the package steers the results. Files placed in it
 * change the OBB state a fresh launch reports, and whether the folder exists shows if the
 * permission check went through.
 */
package com.jx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import com.minenia.overseaslib.SdkTestBase;
import com.minenia.overseaslib.util.SPUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GreymonTest extends SdkTestBase {

    /**
     * This folder is named after the app package; tests create files in it before a new launch to
     * change what the activity finds.
     */
    private final File gameDir = new File(Environment.getExternalStorageDirectory(), "com.Departuregg.smbl");

    @Test
    public void launchAsksStorageKeepsScreenOnAndReportsMissingObb() throws Exception {
        // game was already launched by the base class, so these first checks read what that launch
        // did: it asked for the write permission with request code 3, kept the screen on, and
        // reports OBB state 3.
        assertEquals("en", SPUtils.get("user_language_locale", ""));
        assertEquals(3, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(3, game.gstMountObbState());

        // A stray file in the package folder makes a second launch still report 3 and show the
        // mount-failure toast. That launch also deletes the file but keeps the folder itself.
        File stale = new File(gameDir, "stale.dat");
        assertTrue(gameDir.mkdirs() && stale.createNewFile());
        greymon again = Robolectric.buildActivity(greymon.class).setup().get();
        assertEquals(3, again.gstMountObbState());
        assertEquals("Failed to mount obb file, Download obb...", ShadowToast.getTextOfLatestToast());
        assertFalse("the package folder is cleaned", stale.exists());
        assertTrue(gameDir.isDirectory());
    }

    @Test
    public void obbDatInPlaceNeedsNoMount() throws Exception {
        // An existing src/obb.dat under the package folder makes a fresh launch report 4 instead
        // of 3.
        File obbDat = new File(gameDir, "src/obb.dat");
        assertTrue(obbDat.getParentFile().mkdirs() && obbDat.createNewFile());
        assertEquals(4, Robolectric.buildActivity(greymon.class).setup().get().gstMountObbState());
    }

    @Test
    public void missingPermissionsAskUntilGrantedThenSdCardIsReady() {
        // With permissions missing, the check shows a dialog. Pressing its negative button,
        // button2, brings up a second dialog, and that dialog's positive button, button1, opens
        // the app details settings for the package.
        game.isPermissionLocal();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        click(ask, android.R.id.button2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != ask && again.isShowing());
        click(again, android.R.id.button1);
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.Departuregg.smbl", settings.getDataString());
        // The package folder is not created while permissions are still missing.
        assertFalse(gameDir.exists());

        // Once read, write and phone-state permissions are granted, the same check goes through
        // and creates the package folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        game.isPermissionLocal();
        assertTrue(gameDir.isDirectory());
    }

    @Test
    public void exitAsksForConfirmation() {
        // Exit shows a Warning dialog first; its negative button closes the dialog and leaves the
        // activity running.
        game.onExitGame();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(exit).getTitle().toString());
        click(exit, android.R.id.button2);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void installAppOpensAnExistingPackageOnly() throws Exception {
        // installApp is static. It returns false for a path with no file, and true for an existing
        // file, which it hands to an installer intent.
        assertFalse(greymon.installApp(new File(gameDir, "none.apk").getPath()));
        File apk = new File(gameDir, "update.apk");
        assertTrue(gameDir.mkdirs() && apk.createNewFile());
        assertTrue(greymon.installApp(apk.getPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI uses the content scheme under the package's fileprovider authority, and its
        // path still ends with the file name.
        assertEquals("a content URI, not an exposed file URI", "content", install.getData().getScheme());
        assertEquals("com.Departuregg.smbl.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/update.apk"));
        // The read grant lets the app that handles the intent open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
