/*
 * One shared FireStorage hands out the default Firebase Storage root, and callers append a path
 * such as one from StoragePaths.screenshotPath to reach a file.
 */
package com.zentania.dt11.app.firebase;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class FireStorage {
    private static final FireStorage INSTANCE = new FireStorage();

    public static FireStorage get() {
        return INSTANCE;
    }

    /** The storage root; screenshot files sit under StoragePaths.screenshotPath. */
    public StorageReference getScreenshotsReference() {
        return FirebaseStorage.getInstance().getReference();
    }
}
