/*
 * One shared instance works out a Uri's extension and MIME type: it asks the ContentResolver for
 * content Uris and reads the path's last dot otherwise. copy streams bytes into a file.
 */
package com.zentania.dt11.defaultClasses.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils get() {
        return INSTANCE;
    }

    /** The file extension of the Uri: from its content type, else from its path; null if neither tells. */
    public String getExtension(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String mime = context.getContentResolver().getType(uri);
            // A content Uri whose type the resolver does not know, or whose type maps to no
            // extension, falls through to its path.
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext != null) return ext;
        }
        String path = uri.getPath();
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash: "/x/photo.JPG" gives "jpg", "/a.b/file" and
        // "/file" give null, and a trailing dot gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return context.getContentResolver().getType(uri);
        String ext = getExtension(context, uri);
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static void copy(InputStream in, File target) throws IOException {
        // Both streams close at the end, including the caller's input, even when a read or write
        // throws; the IOException still reaches the caller.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }
}
