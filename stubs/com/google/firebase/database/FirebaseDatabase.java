package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase realtime database: a small working database held in this process.
 * Values are stored as a tree of nodes; objects are mapped by their fields (through Gson) and a
 * list's children are keyed 0, 1, 2... Children are kept in Firebase's key order: integer keys
 * first, by value, then the other keys as strings. Listeners are called at once on the caller's
 * thread. Each application start gets an empty database, as a fresh install would.
 */
public class FirebaseDatabase {
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };
    private static FirebaseDatabase sInstance;
    private static Application sApplication;

    final Gson gson = new Gson();
    private Object mRoot;
    private final Map<ChildEventListener, String> mChildListeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        Application application = ActivityThread.currentApplication();
        if (sInstance == null || sApplication != application) {
            sInstance = new FirebaseDatabase();
            sApplication = application;
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized DataSnapshot snapshot(String path) {
        return new DataSnapshot(this, path.substring(path.lastIndexOf('/') + 1), read(path));
    }

    /**
     * The stored value at the path as JSON: a copy, so later writes do not change it.
     */
    private JsonElement read(String path) {
        Object node = mRoot;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return toJson(node);
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        Map<ChildEventListener, String> listeners;
        Map<ChildEventListener, JsonElement> before = new HashMap<>();
        synchronized (this) {
            listeners = new LinkedHashMap<>(mChildListeners);
            for (Map.Entry<ChildEventListener, String> listener : listeners.entrySet()) {
                before.put(listener.getKey(), read(listener.getValue()));
            }
            Object node = toNode(gson.toJsonTree(value));
            String[] keys = segments(path);
            if (keys.length == 0) {
                mRoot = node;
            } else {
                if (!(mRoot instanceof Map)) {
                    mRoot = new TreeMap<String, Object>(KEY_ORDER);
                }
                Map<String, Object> parent = (Map<String, Object>) mRoot;
                for (int i = 0; i < keys.length - 1; i++) {
                    if (!(parent.get(keys[i]) instanceof Map)) {
                        parent.put(keys[i], new TreeMap<String, Object>(KEY_ORDER));
                    }
                    parent = (Map<String, Object>) parent.get(keys[i]);
                }
                if (node == null) {
                    parent.remove(keys[keys.length - 1]);
                } else {
                    parent.put(keys[keys.length - 1], node);
                }
            }
        }
        // Called on the writing thread once the lock is released, where Firebase posts child
        // events to the main thread.
        for (Map.Entry<ChildEventListener, String> listener : listeners.entrySet()) {
            notifyChanges(listener.getKey(), before.get(listener.getKey()), snapshot(listener.getValue()));
        }
    }

    synchronized void addChildListener(String path, ChildEventListener listener) {
        mChildListeners.put(listener, path);
    }

    /**
     * As in Firebase, a listener is removed only through a reference to the path it was added at.
     */
    synchronized void removeListener(String path, Object listener) {
        mChildListeners.remove(listener, path);
    }

    /**
     * Tells the listener which children of its node were added, changed or removed.
     */
    void notifyChanges(ChildEventListener listener, JsonElement before, DataSnapshot after) {
        JsonObject old = before.isJsonObject() ? before.getAsJsonObject() : new JsonObject();
        String previous = null;
        for (DataSnapshot child : after.getChildren()) {
            if (!old.has(child.getKey())) {
                listener.onChildAdded(child, previous);
            } else if (!old.get(child.getKey()).equals(child.value)) {
                listener.onChildChanged(child, previous);
            }
            previous = child.getKey();
        }
        for (Map.Entry<String, JsonElement> entry : old.entrySet()) {
            if (!after.hasChild(entry.getKey())) {
                listener.onChildRemoved(new DataSnapshot(this, entry.getKey(), entry.getValue()));
            }
        }
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Object toNode(JsonElement element) {
        if (element.isJsonObject() || element.isJsonArray()) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (element.isJsonArray()) {
                for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                    putNode(map, String.valueOf(i), element.getAsJsonArray().get(i));
                }
            } else {
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    putNode(map, entry.getKey(), entry.getValue());
                }
            }
            return map.isEmpty() ? null : map;
        }
        return element.isJsonNull() ? null : element;
    }

    private static void putNode(Map<String, Object> map, String key, JsonElement element) {
        Object node = toNode(element);
        if (node != null) {
            map.put(key, node);
        }
    }

    private static JsonElement toJson(Object node) {
        if (node instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        return node == null ? JsonNull.INSTANCE : (JsonElement) node;
    }
}
