package com.jalralor.showcase.persistent;

import android.content.Context;

import java.io.File;

/**
 * Each show keeps its files in a folder of its own, named by its show key.
 */
public class Folder {

    private final Context context;

    private Folder(Context context) {
        this.context = context;
    }

    public static Folder getInstance(Context context) {
        return new Folder(context);
    }

    public File getShowFolder(String showKey) {
        return new File(context.getFilesDir(), "shows" + File.separator + showKey);
    }

    public File getCurrentShowFolder() {
        return getShowFolder(KeyKeeper.getInstance(context).getShowKey());
    }
}
