// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore): get() reads the document's fields.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentReference {
    private final Properties documents;
    private final String path;

    DocumentReference(Properties documents, String path) {
        this.documents = documents;
        this.path = path;
    }

    /**
     * Unlike Cloud Firestore, whose get() task finishes later with typed values, this task is
     * already complete and every value is a string.
     */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = new HashMap<>();
        for (String key : documents.stringPropertyNames()) {
            if (key.startsWith(path + "/")) {
                Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(documents.getProperty(key));
                StringBuffer value = new StringBuffer();
                while (m.find()) m.appendReplacement(value, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
                m.appendTail(value);
                fields.put(key.substring(path.length() + 1), value.toString());
            }
        }
        return Tasks.forResult(new DocumentSnapshot(fields));
    }
}
