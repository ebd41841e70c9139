/* Stand-in for Cloud Firestore's document reference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** The document's fields; a document that is not there has none. A store that can't be read fails the task. */
    public Task<DocumentSnapshot> get() {
        Properties store = new Properties();
        try (Reader in = new FileReader(String.valueOf(System.getProperty("firestore.file")))) {
            store.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        Map<String, Object> fields = new HashMap<>();
        for (String key : store.stringPropertyNames()) {
            if (key.startsWith(path + "/")) {
                fields.put(key.substring(path.length() + 1), store.getProperty(key));
            }
        }
        return Tasks.forResult(new DocumentSnapshot(fields));
    }
}
