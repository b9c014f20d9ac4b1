// Stand-in for the ad client's flag registry: each flag reads as its key's default until set.
package client;

import com.google.android.gms.internal.ads.es;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    private static final FlagRegistry INSTANCE = new FlagRegistry();
    private final Map<es, Object> values = new ConcurrentHashMap<>();

    public static FlagRegistry instance() {
        return INSTANCE;
    }

    public Object get(es key) {
        Object value = this.values.get(key);
        return value != null ? value : key.defaultValue();
    }

    public void set(es key, Object value) {
        this.values.put(key, value);
    }

    /**
     * Puts every flag back to its default.
     */
    public void clear() {
        this.values.clear();
    }
}
