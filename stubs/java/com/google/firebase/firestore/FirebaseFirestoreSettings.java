/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings (Cloud Firestore client). The in-memory
 * stand-in keeps nothing on disk, so the persistence setting is ignored.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {

        public Builder setPersistenceEnabled(boolean value) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
