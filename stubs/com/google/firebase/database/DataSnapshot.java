package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's DataSnapshot: a copy of the value at one path, read at one moment.
 */
public class DataSnapshot {
    private final FirebaseDatabase mDatabase;
    private final String mKey;
    final JsonElement value;

    DataSnapshot(FirebaseDatabase database, String key, JsonElement value) {
        mDatabase = database;
        mKey = key;
        this.value = value;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(mDatabase, entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * This is package-private here, while Firebase's hasChild is public.
     */
    boolean hasChild(String key) {
        return value.isJsonObject() && value.getAsJsonObject().has(key);
    }

    /**
     * The value mapped to the class, or null when nothing is stored here.
     */
    public <T> T getValue(Class<T> valueType) {
        return mDatabase.gson.fromJson(value, valueType);
    }
}
