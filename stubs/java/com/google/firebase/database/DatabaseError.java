/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database client). The in-memory
 * tree never cancels a listener, so nothing here raises one; the type exists for ValueEventListener.onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
