// Stand-in for the game's native bridge (the native Lua side is not here): storage helpers work for real,
// calls into the game's script side are only logged.
package com.xtools;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class xtools {

    private static Activity sActivity;

    public static void initJni(Activity activity) {
        sActivity = activity;
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Makes the game's folder, <external storage>/<package>/. */
    public static void initSDCard() {
        new File(getExternalStorageDirectory(), sActivity.getPackageName()).mkdirs();
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static void deleteSDFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteSDFile(child.getPath());
            }
        }
        file.delete();
    }

    public static void onCallFunctionToDo(String function, String param) {
        Log.i("xtools", "onCallFunctionToDo " + function + " " + param);
    }
}
