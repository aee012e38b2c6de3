package com.yanzhenjie.kalle;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Kalle's Params: request parameters by name, in the order they were added. Plain
 * values are kept as their String form, files as File objects.
 */
public class Params {

    public static Builder newBuilder() {
        return new Builder();
    }

    private final Map<String, List<Object>> values;

    private Params(Map<String, List<Object>> values) {
        this.values = values;
    }

    public Set<Map.Entry<String, List<Object>>> entrySet() {
        return values.entrySet();
    }

    /**
     * True when any value is a file, so the body has to be multipart.
     */
    public boolean hasFile() {
        for (List<Object> list : values.values()) {
            for (Object value : list) {
                if (value instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    public Builder builder() {
        Builder builder = new Builder();
        builder.add(this);
        return builder;
    }

    public static class Builder {
        private final Map<String, List<Object>> values = new LinkedHashMap<>();

        private Builder() {
        }

        /**
         * Adds a value as its String form; a null value adds nothing.
         */
        public Builder add(String key, Object value) {
            if (value != null) {
                put(key, value instanceof File ? value : String.valueOf(value));
            }
            return this;
        }

        public Builder file(String key, File file) {
            if (file != null) {
                put(key, file);
            }
            return this;
        }

        public Builder add(Params params) {
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    put(entry.getKey(), value);
                }
            }
            return this;
        }

        private void put(String key, Object value) {
            List<Object> list = values.get(key);
            if (list == null) {
                list = new ArrayList<>();
                values.put(key, list);
            }
            list.add(value);
        }

        public Params build() {
            Map<String, List<Object>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<Object>> entry : values.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return new Params(copy);
        }
    }
}
