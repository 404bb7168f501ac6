/*
 * Persists a list of account strings as a single Gson JSON array in a private preferences file.
 * Callers load the list with getSearchArrayList, then pass that same list to saveArrayList or
 * deleteItem. Those methods change the list in place and rewrite the whole stored array, so the
 * caller's list and the stored copy stay in step.
 */
package com.minenia.overseaslib.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存登录过的账号, 每条为 "账号--密码"
 */
public class SaveArrayListUtil {

    private static final String FILE_NAME = "overseaslib_accounts";
    private static final String KEY = "login_list";

    public static ArrayList<String> getSearchArrayList(Context context) {
        String json = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY, null);
        // Before anything is saved, this returns a new, empty, mutable list that callers can add
        // to.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }

    public static void saveArrayList(Context context, List<String> list, String item) {
        // Duplicates are detected with equals; a repeated item keeps its first position. The list
        // is stored again even when it did not change.
        if (!list.contains(item)) {
            list.add(item);
        }
        store(context, list);
    }

    public static void deleteItem(Context context, List<String> list, String item) {
        // remove drops only the first equal entry; a missing item leaves the list as it was, but
        // it is still stored.
        list.remove(item);
        store(context, list);
    }

    private static void store(Context context, List<String> list) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(list)).apply();
    }
}
