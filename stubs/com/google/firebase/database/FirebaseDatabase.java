// Stand-in for Firebase Realtime Database: one local tree of values, kept in a JSON file in the app's files folder.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Nodes are TreeMaps in key order (whole-number keys first, by value), leaves are String, Long,
 * Double or Boolean; a node is replaced, never changed, so snapshots keep the value they were
 * given. Every listener call is posted to the main thread. The first start loads the app's
 * assets/database.json; each change rewrites files/firebase-database.json.
 */
public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean indexA = isIndex(a), indexB = isIndex(b);
            if (indexA && indexB) return Long.compare(Long.parseLong(a), Long.parseLong(b));
            return indexA != indexB ? (indexA ? -1 : 1) : a.compareTo(b);
        }
    };
    private static final Object UNSEEN = new Object();
    private static FirebaseDatabase instance;

    private final Context context;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Watch> watches = new ArrayList<>();
    private Object root;
    private long lastPushTime;

    private static class Watch {
        String path;
        String key;
        Object listener;
        boolean once;
        Object seen = UNSEEN;
    }

    /** Brings every listener up to the current tree; posted after each change and registration. */
    private final Runnable dispatch = new Runnable() {
        @Override
        public void run() {
            for (Watch watch : new ArrayList<>(watches)) {
                if (!watches.contains(watch)) continue;
                Object now = get(watch.path);
                if (watch.seen != UNSEEN && (watch.seen == null ? now == null : watch.seen.equals(now))) continue;
                Object before = watch.seen == UNSEEN ? null : watch.seen;
                watch.seen = now;
                if (watch.once) watches.remove(watch);
                if (watch.listener instanceof ValueEventListener) {
                    ((ValueEventListener) watch.listener).onDataChange(new DataSnapshot(watch.key, now));
                } else {
                    tellChildren((ChildEventListener) watch.listener, children(before), children(now));
                }
            }
        }
    };

    private FirebaseDatabase(Context context) {
        this.context = context;
        file = new File(context.getFilesDir(), "firebase-database.json");
        try (Reader in = new InputStreamReader(file.exists() ? new FileInputStream(file) : context.getAssets().open("database.json"), "UTF-8")) {
            root = toTree(JsonParser.parseReader(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One database per app Context, so a new app start reads the saved file again. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || instance.context != FirebaseInitProvider.context()) {
            instance = new FirebaseDatabase(FirebaseInitProvider.context());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A dash and the time in base 36, 9 digits: later keys sort after earlier ones, even within one millisecond. */
    String pushKey() {
        // Firebase push keys are 20 characters, eight for the time and twelve random ones; these
        // keys are ten characters, the dash and nine of time, with no random part.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        String time = Long.toString(lastPushTime, 36);
        return "-" + "000000000".substring(time.length()) + time;
    }

    void watch(String path, String key, Object listener, boolean once) {
        Watch watch = new Watch();
        watch.path = path;
        watch.key = key;
        watch.listener = listener;
        watch.once = once;
        watches.add(watch);
        mainHandler.post(dispatch);
    }

    /** Drops the listener's registrations at path; a removed listener hears nothing more. */
    void unwatch(String path, Object listener) {
        for (Watch watch : new ArrayList<>(watches)) {
            if (watch.listener == listener && watch.path.equals(path)) watches.remove(watch);
        }
    }

    Object get(String path) {
        Object node = root;
        for (String name : segments(path)) node = children(node).get(name);
        return node;
    }

    void set(String path, Object value) {
        root = with(root, segments(path), 0, value);
        // Every change rewrites the whole file before set returns, and a failed write throws
        // IllegalStateException; Firebase instead keeps writes in its own cache and sends them to
        // the server later, without throwing.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(dispatch);
    }

    private static Object with(Object node, List<String> names, int index, Object value) {
        if (index == names.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        String name = names.get(index);
        Object child = with(copy.get(name), names, index + 1, value);
        if (child == null) copy.remove(name);
        else copy.put(name, child);
        return copy.isEmpty() ? null : copy;
    }

    private static void tellChildren(ChildEventListener listener, Map<String, Object> before, Map<String, Object> now) {
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            if (!before.containsKey(child.getKey())) {
                listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), previous);
            } else if (!before.get(child.getKey()).equals(child.getValue())) {
                listener.onChildChanged(new DataSnapshot(child.getKey(), child.getValue()), previous);
            }
            previous = child.getKey();
        }
        for (Map.Entry<String, Object> child : before.entrySet()) {
            if (!now.containsKey(child.getKey())) listener.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    static List<String> segments(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    private static boolean isIndex(String key) {
        return key.matches("0|[1-9][0-9]{0,8}");
    }

    /** JSON (Gson's view of any value) to the tree: arrays become nodes keyed 0, 1, ...; empty nodes vanish. */
    static Object toTree(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        Map<String, JsonElement> items = new LinkedHashMap<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) items.put(String.valueOf(i), array.get(i));
        } else {
            for (Map.Entry<String, JsonElement> item : json.getAsJsonObject().entrySet()) items.put(item.getKey(), item.getValue());
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, JsonElement> item : items.entrySet()) {
            Object child = toTree(item.getValue());
            if (child != null) node.put(item.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }

    /** The tree to what getValue() gives: a node keyed mostly 0..n becomes an ArrayList, any other a HashMap. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = children(node);
        long last = -1;
        for (String key : map.keySet()) {
            last = isIndex(key) ? Math.max(last, Long.parseLong(key)) : Long.MAX_VALUE;
        }
        if (last < 2L * map.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= last; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) plain.put(child.getKey(), toPlain(child.getValue()));
        return plain;
    }
}
