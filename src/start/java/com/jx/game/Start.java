package com.jx.game;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * Starts the game as Android would, with Robolectric as the Android host: the SDK server stand-in on this
 * machine, SDKApp and greymon from the manifest, then the native side's first call, onSdkLogin. Prints what
 * the screen shows. Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The server, its address and the store product are all set up before the activity is built,
     * so they are in place when the game starts.
     */
    @Test
    public void start() {
        SdkServer server = new SdkServer("YOUR_GAME_KEY");
        System.setProperty("overseaslib.server", server.start());
        BillingClient.addProduct("gold_60", "60 gold", 990000, "USD");
        greymon game = Robolectric.buildActivity(greymon.class).setup().get();
        game.onSdkLogin("");
        System.out.println("SDK server: " + System.getProperty("overseaslib.server"));
        System.out.println("OBB state: " + game.gstMountObbState());
        // The latest dialog shown during the run; its contents are printed below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("On screen: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (open)" : ""));
        print(dialog.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Walks the whole tree but prints only visible text views with an id, since
        // getResourceEntryName would throw for NO_ID.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView) view;
            // An empty field shows its hint in brackets instead.
            String shown = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + ": " + shown);
        }
    }
}
