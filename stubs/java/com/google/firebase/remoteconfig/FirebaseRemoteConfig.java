/*
 * Stand-in for Firebase Remote Config (not served from Maven Central): a small working replacement
 * whose backend is a JSON object of parameter to value in the file named by the system property
 * "remoteconfig.file". A fetch reads the file (a missing or unreadable file fails the task) unless
 * the last fetch is younger than the minimum fetch interval; activate makes the fetched values
 * active; the getters read the active values, then the defaults, then "", 0 and false. Realtime
 * listeners hear of every change of the file until their registration is removed: the new values
 * are fetched, not activated.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();
    private static final List<String> TRUE = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static final List<String> FALSE = Arrays.asList("0", "false", "f", "no", "n", "off");

    private final File backend;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchMillis;
    private long minimumFetchIntervalMillis = 12 * 3600 * 1000L;
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private Thread watcher;

    private FirebaseRemoteConfig(File backend) {
        this.backend = backend;
    }

    /** One instance for each backend file. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        String file = System.getProperty("remoteconfig.file", "");
        FirebaseRemoteConfig config = INSTANCES.get(file);
        if (config == null) {
            config = new FirebaseRemoteConfig(new File(file));
            INSTANCES.put(file, config);
        }
        return config;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        if (fetched == null || System.currentTimeMillis() - lastFetchMillis >= minimumFetchIntervalMillis) {
            try {
                fetched = read();
                lastFetchMillis = System.currentTimeMillis();
            } catch (IOException | JSONException e) {
                return Tasks.forException(new FirebaseRemoteConfigException("Fetch failed: " + backend, e));
            }
        }
        return activate();
    }

    /** True when fetched values were made active, false when they already were. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched == active) {
            return Tasks.forResult(false);
        }
        active = fetched;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public synchronized long getLong(String key) {
        for (Map<String, String> source : Arrays.asList(active, defaults)) {
            try {
                return Long.parseLong(source.get(key).trim());
            } catch (RuntimeException notALong) {
                // not set here, or not a number: the next source answers
            }
        }
        return 0;
    }

    public synchronized boolean getBoolean(String key) {
        for (Map<String, String> source : Arrays.asList(active, defaults)) {
            String value = source.get(key);
            if (value != null && TRUE.contains(value.trim().toLowerCase())) {
                return true;
            }
            if (value != null && FALSE.contains(value.trim().toLowerCase())) {
                return false;
            }
        }
        return false;
    }

    public synchronized ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        if (watcher == null) {
            watcher = new Thread(this::watch, "remote-config-realtime");
            watcher.setDaemon(true);
            watcher.start();
        }
        return () -> listeners.remove(listener);
    }

    private Map<String, String> read() throws IOException, JSONException {
        return parse(Files.readAllBytes(backend.toPath()));
    }

    private static Map<String, String> parse(byte[] content) throws JSONException {
        JSONObject json = new JSONObject(new String(content, StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }

    /** Polls the backend file while it exists, as the realtime service pushes a new template. */
    private void watch() {
        Handler main = new Handler(Looper.getMainLooper());
        byte[] seen = new byte[0];
        try {
            seen = Files.readAllBytes(backend.toPath());
        } catch (IOException e) {
            // no template yet: the first one that appears is a change
        }
        while (backend.exists()) {
            try {
                Thread.sleep(200);
                byte[] content = Files.readAllBytes(backend.toPath());
                if (Arrays.equals(content, seen)) {
                    continue;
                }
                Map<String, String> values = parse(content);
                seen = content;
                Set<String> changed = new HashSet<>();
                synchronized (this) {
                    Set<String> keys = new HashSet<>(values.keySet());
                    keys.addAll(active.keySet());
                    for (String key : keys) {
                        if (!Objects.equals(values.get(key), active.get(key))) {
                            changed.add(key);
                        }
                    }
                    fetched = values;
                    lastFetchMillis = System.currentTimeMillis();
                }
                if (!changed.isEmpty()) {
                    ConfigUpdate update = new ConfigUpdate(changed);
                    for (ConfigUpdateListener listener : listeners) {
                        main.post(() -> listener.onUpdate(update));
                    }
                }
            } catch (IOException | JSONException e) {
                // gone, or caught half written: read again on the next round
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
