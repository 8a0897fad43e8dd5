/*
 * Builds a storage path for a screenshot upload from a new random UUID on each call plus the
 * extension FileUtils reports for the content, so repeated uploads of one file get distinct names.
 * A null extension throws before any path is made.
 */
package com.zentania.dt11.app.firebase;

import android.content.Context;
import android.net.Uri;

import com.zentania.dt11.defaultClasses.utils.FileUtils;

import java.util.UUID;

public class StoragePaths {
    /** "screenshots/&lt;uuid&gt;.&lt;extension&gt;"; throws when the file's extension is unknown. */
    public static String screenshotPath(Context context, Uri uri) {
        String extension = FileUtils.get().getExtension(context, uri);
        if (extension == null) throw new IllegalArgumentException("Unknown file type: " + uri);
        return "screenshots/" + UUID.randomUUID() + "." + extension;
    }
}
