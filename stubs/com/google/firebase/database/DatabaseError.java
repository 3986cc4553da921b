package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's DatabaseError. The in-memory database never
 * cancels a listener, so none is made.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
