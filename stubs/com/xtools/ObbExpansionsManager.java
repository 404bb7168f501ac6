// Stand-in for the game's OBB mounter: finds main.<versionCode>.<package>.obb in the OBB folder and mounts it
// through the platform's StorageManager.
package com.xtools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;

public class ObbExpansionsManager {

    public static abstract class ObbListener {
        public void onObbStateChange(String path, int state) {
            Log.w("ObbExpansionsManager", "obb " + path + " state " + state);
        }

        public abstract void onFilesNotFound();

        public abstract void onMountSuccess(String path);
    }

    public static void createNewInstance(Context context, final ObbListener listener) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ObbExpansionsManager", e);
        }
        File obb = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
        if (!obb.exists()) {
            listener.onFilesNotFound();
            return;
        }
        final StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            storageManager.mountObb(obb.getPath(), null, new OnObbStateChangeListener() {
                @Override
                public void onObbStateChange(String path, int state) {
                    if (state == MOUNTED) {
                        listener.onMountSuccess(storageManager.getMountedObbPath(path));
                    } else {
                        listener.onObbStateChange(path, state);
                    }
                }
            });
        } catch (RuntimeException e) {
            listener.onObbStateChange(obb.getPath(), OnObbStateChangeListener.ERROR_INTERNAL);
        }
    }
}
