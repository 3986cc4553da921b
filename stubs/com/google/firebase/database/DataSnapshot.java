package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's DataSnapshot: the value a path held. Like the
 * real client, a stored number (the server keeps whole numbers as longs) is read as an Integer
 * when one is asked for.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Number && valueType == Integer.class) {
            return valueType.cast(((Number) value).intValue());
        }
        return valueType.cast(value);
    }
}
