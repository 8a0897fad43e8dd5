// Stands in for com.google.firebase.firestore.FirebaseFirestoreException: a failed Firestore call.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { NOT_FOUND }

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }
}
