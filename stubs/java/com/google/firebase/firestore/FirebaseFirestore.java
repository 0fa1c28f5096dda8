/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore client,
 * com.google.firebase:firebase-firestore), which no registry here serves. Its collections are read once from
 * <data>/firestore.json (data folder = system property "stubs.data", default "stubs/data"): an object whose keys
 * are collection paths ("news_local/en/news", "commentary/<matchId>/items") and whose values are objects of
 * document id -> fields. JSON objects read as HashMap, arrays as ArrayList, whole numbers as Long.
 */
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    // collection path -> (document id -> fields), documents in id order
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore(JSONObject data) {
        Iterator<String> paths = data.keys();
        while (paths.hasNext()) {
            String path = paths.next();
            JSONObject documents = data.optJSONObject(path);
            TreeMap<String, Map<String, Object>> collection = new TreeMap<>();
            Iterator<String> ids = documents.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                collection.put(id, fields(documents.optJSONObject(id)));
            }
            collections.put(normalize(path), collection);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            File file = new File(System.getProperty("stubs.data", "stubs/data"), "firestore.json");
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                instance = new FirebaseFirestore(new JSONObject(text));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
            }
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, normalize(collectionPath));
    }

    // ---- used by Query ----

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(segment);
            }
        }
        return sb.toString();
    }

    synchronized List<QueryDocumentSnapshot> documents(String collectionPath) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        TreeMap<String, Map<String, Object>> collection = collections.get(collectionPath);
        if (collection != null) {
            for (Map.Entry<String, Map<String, Object>> entry : collection.entrySet()) {
                documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return documents;
    }

    private static Map<String, Object> fields(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, value(object.opt(key)));
        }
        return map;
    }

    private static Object value(Object json) {
        if (json instanceof JSONObject) {
            return fields((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.opt(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
