// Stands in for com.google.firebase.firestore.DocumentReference: a document path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.run(() -> new DocumentSnapshot(this, firestore.docs.get(path)));
    }

    public Task<Void> set(Object data) {
        Map<String, Object> m = FirebaseFirestore.toMap(data);
        return FirebaseFirestore.run(() -> {
            firestore.apply(path, m, false);
            return null;
        });
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        // An odd trailing argument is silently dropped, and dotted names stay literal top-level
        // keys, whereas Firestore throws on a missing value and reads dots as nested field paths.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2)
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        Map<String, Object> m = FirebaseFirestore.toMap(fields);
        return FirebaseFirestore.run(() -> {
            firestore.apply(path, m, true);
            return null;
        });
    }

    public Task<Void> delete() {
        return FirebaseFirestore.run(() -> {
            firestore.docs.remove(path);
            return null;
        });
    }
}
