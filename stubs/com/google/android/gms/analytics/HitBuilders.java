package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders: each builder collects the hit's fields into the map
 * that Tracker.send takes.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    public static class HitBuilder<T extends HitBuilder<T>> {

        final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            // Keys here are plain names such as hit_type and dimension1, unlike Google Analytics,
            // whose builders use its own parameter keys such as &t.
            params.put("hit_type", hitType);
        }

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("dimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder() {
            super("item");
        }

        public ItemBuilder setSku(String sku) {
            return set("sku", sku);
        }

        public ItemBuilder setName(String name) {
            return set("name", name);
        }

        public ItemBuilder setCategory(String category) {
            return set("category", category);
        }

        public ItemBuilder setQuantity(long quantity) {
            return set("quantity", String.valueOf(quantity));
        }
    }
}
