// Stands in for com.google.firebase.storage.UploadTask: copies a Uri's content into the storage folder on the main looper.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(StorageReference reference, Context context, Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                File file = reference.file();
                file.getParentFile().mkdirs();
                long bytes = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                TaskSnapshot snapshot = new TaskSnapshot(bytes, new StorageMetadata(reference));
                // The copy runs on the main thread in one step, and progress is reported once,
                // with the full byte count, just before success.
                notifyProgress(snapshot);
                source.setResult(snapshot);
            } catch (Exception e) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage()), e));
            }
        });
    }

    public static class TaskSnapshot {
        private final long bytes;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytes, StorageMetadata metadata) {
            this.bytes = bytes;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
