// Stands in for com.google.firebase.firestore.FirebaseFirestore: an in-memory store of documents (path -> JSON-like map).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    static final Gson GSON = new GsonBuilder().serializeNulls().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Exclude.class) != null || f.getDeclaringClass().getName().startsWith("android");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private static FirebaseFirestore instance;
    private final FirebaseApp app;
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseFirestore(app);
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * The callable runs on the main thread, so every read and write is done there, whereas
     * Firestore does its work off the main thread.
     */
    static <T> Task<T> run(Callable<T> c) {
        return Tasks.call(r -> new Handler(Looper.getMainLooper()).post(r), c);
    }

    /** Writes the fields of data (plain values or FieldValues) over the stored document or, if merge, into it. */
    void apply(String path, Map<String, Object> data, boolean merge) throws FirebaseFirestoreException {
        Map<String, Object> old = docs.get(path);
        if (merge && old == null)
            throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
        Map<String, Object> doc = merge ? old : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            doc.put(e.getKey(), v instanceof FieldValue ? ((FieldValue) v).applyTo(old == null ? null : old.get(e.getKey())) : copy(v));
        }
        docs.put(path, doc);
    }

    /** An object or a map as a document map; top-level FieldValues are kept as they are. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object o) {
        if (!(o instanceof Map)) return (Map<String, Object>) plain(GSON.toJsonTree(o));
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Object v = e.getValue();
            // Only top-level FieldValues survive; one nested deeper is turned into plain data by
            // Gson rather than applied as an increment, unlike Firestore.
            m.put(String.valueOf(e.getKey()), v instanceof FieldValue ? v : plain(GSON.toJsonTree(v)));
        }
        return m;
    }

    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.put(f.getKey(), plain(f.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        Number n = p.getAsNumber();
        if (n instanceof Double || n instanceof Float || n instanceof BigDecimal) return n.doubleValue();
        return n.longValue();
    }

    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) v) l.add(copy(x));
            return l;
        }
        return v;
    }
}
