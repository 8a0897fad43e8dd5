// Stands in for com.google.firebase.storage.StorageException: a failed storage call.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    StorageException(int errorCode, String message, Throwable cause) {
        // The error code is discarded; only the message and cause are kept.
        super(message, cause);
    }

    static StorageException notFound() {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }
}
