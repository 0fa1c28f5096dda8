/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore client). The
 * in-memory stand-in never fails a query, so nothing here raises one; the type exists for EventListener.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
}
