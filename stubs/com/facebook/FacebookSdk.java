// Stand-in for Facebook's SDK entry point (service not rebuilt): notes its start in the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Only writes a log line; nothing is set up.
     */
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
