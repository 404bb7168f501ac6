// Stand-in for the Cocos2d-x engine's activity (a game engine, not rebuilt): it keeps itself for
// getContext(), loads the game's native library if there is one and shows onCreateView()'s view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        try {
            onLoadNativeLibraries();
        } catch (UnsatisfiedLinkError e) {
            Log.w("Cocos2dxActivity", "no native game library here: " + e.getMessage());
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    /**
     * Empty here; Cocos2d-x loads the library named in the manifest.
     */
    protected void onLoadNativeLibraries() {
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
