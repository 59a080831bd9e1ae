// Stand-in for Cloud Firestore's collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Properties;

public class CollectionReference {
    private final Properties documents;
    private final String path;

    CollectionReference(Properties documents, String path) {
        this.documents = documents;
        this.path = path;
    }

    /**
     * A null or empty id is simply joined into the path in this stub, unlike Cloud Firestore,
     * which throws for either.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(documents, path + "/" + id);
    }
}
