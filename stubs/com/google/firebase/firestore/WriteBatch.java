// Stands in for com.google.firebase.firestore.WriteBatch: sets and deletes applied together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Object[]{documentRef.getPath(), FirebaseFirestore.toMap(data)});
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.add(new Object[]{documentRef.getPath(), null});
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> commit() {
        // The pending writes are copied and the batch stays usable, unlike Firestore, which
        // rejects use of a batch after commit.
        List<Object[]> all = new ArrayList<>(writes);
        return FirebaseFirestore.run(() -> {
            for (Object[] w : all) {
                if (w[1] == null) firestore.docs.remove((String) w[0]);
                else firestore.apply((String) w[0], (Map<String, Object>) w[1], false);
            }
            return null;
        });
    }
}
