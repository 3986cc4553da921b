package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database's DatabaseReference: one path of the in-memory
 * database. A value listener gets the path's value on the main looper once one is there (at once
 * when added, and again after every setValue); an empty path calls no listener, as the real
 * client calls none before it has heard from its server.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenersOf(path).add(listener);
            if (database.values.containsKey(path)) {
                post(listener, database.values.get(path));
            }
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenersOf(path).remove(listener);
        }
    }

    public void setValue(Object value) {
        List<ValueEventListener> current;
        synchronized (database) {
            database.values.put(path, value);
            current = new ArrayList<>(database.listenersOf(path));
        }
        for (ValueEventListener listener : current) {
            post(listener, value);
        }
    }

    private static void post(final ValueEventListener listener, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
