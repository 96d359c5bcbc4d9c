/*
 * Presents a String-to-Boolean map as a full Map whose three named flags default to true. The
 * constructor writes those defaults into the supplied map, overwriting any values it already held
 * for those keys. Every Map method works on that same backing map, so changes made through the Map
 * view, the named helpers or the caller's own reference are all visible to each other. The disable
 * methods set a flag to false. The is... readers treat a missing or null value as true.
 */
package com.zendatia.mobile.android.common.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Special repository for different application feature flags
 */
public final class FeatureFlags implements Map<String, Boolean> {

    private static final String KEY_SHOULD_SHOW_SPLASH_SCREEN = "SHOULD_SHOW_SPLASH_SCREEN";
    private static final String KEY_SHOULD_SHOW_START_APP_AD = "SHOULD_SHOW_START_APP_AD";
    private static final String KEY_SHOULD_ANIMATE_PRICING = "SHOULD_ANIMATE_PRICING";

    /**
     * Shared with whoever passed it in; the constructor stores the reference and does not copy it.
     */
    private final Map<String, Boolean> flags;

    /**
     * Returns the previous value for the key, or null if there was none.
     */
    final public Boolean putFlag(String key, boolean value) {
        return flags.put(key, value);
    }

    /**
     * A null map fails with NullPointerException at the first putFlag.
     */
    public FeatureFlags(final Map<String, Boolean> map) {
        this.flags = map;

        /**
         * Set up default values here
         */
        putFlag(KEY_SHOULD_SHOW_SPLASH_SCREEN, true);
        putFlag(KEY_SHOULD_SHOW_START_APP_AD, true);
        putFlag(KEY_SHOULD_ANIMATE_PRICING, true);
    }

    public FeatureFlags() {
        this(new HashMap<>());
    }

    public Boolean getFlag(String key) {
        return flags.get(key);
    }

    public Boolean removeFlag(String key) {
        return flags.remove(key);
    }

    public boolean hasKey(String key) {
        return flags.containsKey(key);
    }

    public boolean hasValue(boolean value) {
        return flags.containsValue(value);
    }

    public void disableSplashScreen() {
        put(KEY_SHOULD_SHOW_SPLASH_SCREEN, false);
    }

    public void disableStartAppAd() {
        put(KEY_SHOULD_SHOW_START_APP_AD, false);
    }

    public void disableAnimatePricing() {
        put(KEY_SHOULD_ANIMATE_PRICING, false);
    }

    public boolean isSplashScreenShown() {
        Boolean res = get(KEY_SHOULD_SHOW_SPLASH_SCREEN);
        // A flag that was removed or cleared reads as true here, so removing it turns the feature
        // back on.
        return res != null ? res : true;
    }

    public boolean isStartAppAdShown() {
        Boolean res = get(KEY_SHOULD_SHOW_START_APP_AD);
        return res != null ? res : true;
    }

    public boolean isPricingAnimated() {
        Boolean res = get(KEY_SHOULD_ANIMATE_PRICING);
        return res != null ? res : true;
    }

    @Override
    public int size() {
        return getCount();
    }

    @Override
    public boolean isEmpty() {
        return flags.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return (key instanceof String) && hasKey((String) key);
    }

    @Override
    public boolean containsValue(Object value) {
        // A null value fails the instanceof test and returns false, so the unboxing cast never
        // sees null.
        return (value instanceof Boolean) && hasValue((boolean) value);
    }

    @Override
    public Boolean get(Object key) {
        // Non-String keys, null included, give null, the same as an absent key.
        return (key instanceof String) ? getFlag((String) key) : null;
    }

    @Override
    public Boolean put(String key, Boolean value) {
        // A null Boolean throws NullPointerException here, because putFlag takes a primitive
        // boolean.
        return putFlag(key, value);
    }

    @Override
    public Boolean remove(Object key) {
        return (key instanceof String) ? removeFlag((String) key) : null;
    }

    @Override
    public void putAll(Map<? extends String, ? extends Boolean> from) {
        // This bypasses putFlag, so null values are stored if the backing map accepts them. The
        // is... readers then treat them as true.
        flags.putAll(from);
    }

    @Override
    public void clear() {
        flags.clear();
    }

    @Override
    public Set<String> keySet() {
        // Returned views come straight from the backing map.
        return getKeys();
    }

    @Override
    public Collection<Boolean> values() {
        return getValues();
    }

    @Override
    public Set<Entry<String, Boolean>> entrySet() {
        return getEntries();
    }

    public Set<Entry<String, Boolean>> getEntries() {
        return flags.entrySet();
    }

    public Set<String> getKeys() {
        return flags.keySet();
    }

    public int getCount() {
        return flags.size();
    }

    public Collection<Boolean> getValues() {
        return flags.values();
    }

    /**
     * Holder with no members and a private constructor; COMPANION is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion COMPANION = new Companion();
}
