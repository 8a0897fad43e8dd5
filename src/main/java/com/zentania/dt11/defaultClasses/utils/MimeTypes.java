/*
 * True only for a non-null type starting with "image/", e.g. image/png; null gives false.
 */
package com.zentania.dt11.defaultClasses.utils;

public class MimeTypes {

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
