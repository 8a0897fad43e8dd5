// Stands in for com.google.firebase.firestore.Query: equality filters and ordering over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, FirebaseFirestore.plain(FirebaseFirestore.GSON.toJsonTree(value))});
        return new Query(firestore, path, f, orders);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, o);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> {
            String prefix = path + "/";
            List<DocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : firestore.docs.entrySet()) {
                String p = e.getKey();
                if (p.startsWith(prefix) && p.indexOf('/', prefix.length()) < 0 && matches(e.getValue()))
                    found.add(new DocumentSnapshot(new DocumentReference(firestore, p), e.getValue()));
            }
            boolean desc = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
            Collections.sort(found, (a, b) -> {
                for (Object[] o : orders) {
                    int c = compare(a.get((String) o[0]), b.get((String) o[0]));
                    if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
                }
                int c = a.getId().compareTo(b.getId());
                return desc ? -c : c;
            });
            return new QuerySnapshot(found);
        });
    }

    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            // Field names are looked up as top-level keys, whereas Firestore reads a dotted name
            // as a path into nested maps.
            Object v = doc.get((String) f[0]);
            if (!doc.containsKey((String) f[0]) || (v instanceof Number && f[1] instanceof Number
                    ? ((Number) v).doubleValue() != ((Number) f[1]).doubleValue() : !Objects.equals(v, f[1])))
                return false;
        }
        for (Object[] o : orders) if (!doc.containsKey((String) o[0])) return false;
        return true;
    }

    /** Firestore's value order: null, booleans, numbers, strings, arrays, maps. */
    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Two arrays, or two maps, tie here, whereas Firestore compares them element by element; a
        // tie falls through to the document-ID order.
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : v instanceof List ? 4 : 5;
    }
}
