// Stands in for com.google.firebase.storage.StorageReference: an object path in the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    File file() {
        return new File(storage.root, path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, storage.app.getApplicationContext(), uri);
    }

    public Task<Void> delete() {
        return Tasks.call(FirebaseStorage.MAIN, () -> {
            File f = file();
            if (!f.isFile() || !f.delete()) throw StorageException.notFound();
            return null;
        });
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(FirebaseStorage.MAIN, () -> {
            if (!file().isFile()) throw StorageException.notFound();
            // Unlike Firebase Storage's hosted https links, this gives a plain http URL on the
            // loopback server.
            return Uri.parse("http://127.0.0.1:" + FirebaseStorage.port() + "/" + Uri.encode(path, "/"));
        });
    }
}
