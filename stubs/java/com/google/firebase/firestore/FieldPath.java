/*
 * Stand-in for com.google.firebase.firestore.FieldPath (Cloud Firestore client): a field (by its name
 * segments) or the document id.
 */
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public final class FieldPath {

    private static final FieldPath DOCUMENT_ID = new FieldPath(Arrays.asList("__name__"));

    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        return new FieldPath(Arrays.asList(fieldNames));
    }

    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }

    static FieldPath fromDotSeparatedPath(String path) {
        return new FieldPath(Arrays.asList(path.split("\\.")));
    }
}
