/*
 * Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore client): a query over all
 * documents of one collection of FirebaseFirestore's data.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + FirebaseFirestore.normalize(documentPath));
    }
}
