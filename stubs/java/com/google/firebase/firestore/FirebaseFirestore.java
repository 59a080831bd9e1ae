// Stand-in for Cloud Firestore (not served by the Maven registry): documents come from a local settings file.
package com.google.firebase.firestore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseFirestore {
    private final Properties documents = new Properties();

    /** Reads the properties file named by system property "firestore.file" (default stubs/firestore.properties):
     *  keys "collection/document/field"; ${name} in a value is replaced by that system property. */
    public static FirebaseFirestore getInstance() {
        FirebaseFirestore db = new FirebaseFirestore();
        try (InputStream in = new FileInputStream(System.getProperty("firestore.file", "stubs/firestore.properties"))) {
            db.documents.load(in);
        } catch (IOException ignored) {
            // no file: every document is empty
        }
        return db;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(documents, path);
    }
}
