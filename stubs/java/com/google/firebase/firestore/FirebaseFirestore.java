/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here): the
 * documents are read from the local properties file that the system property "firestore.file"
 * names, one line per field, "collection/document/field=value".
 */
package com.google.firebase.firestore;

public class FirebaseFirestore {

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
