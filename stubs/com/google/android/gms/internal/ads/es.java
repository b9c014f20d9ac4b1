// Stand-in for the ad client's flag key: a key with its default value, read through
// client.FlagRegistry.
package com.google.android.gms.internal.ads;

public final class es {
    private final Object defaultValue;

    public es(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object defaultValue() {
        return this.defaultValue;
    }
}
