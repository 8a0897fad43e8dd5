// Stands in for com.google.firebase.firestore.FieldValue: increment(long), added to the stored number on write.
package com.google.firebase.firestore;

public class FieldValue {
    private final long amount;

    private FieldValue(long amount) {
        this.amount = amount;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    Object applyTo(Object old) {
        if (old instanceof Double) return (Double) old + amount;
        return old instanceof Number ? ((Number) old).longValue() + amount : amount;
    }
}
