package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for Kalle's Headers: HTTP header names (case-insensitive) each with their values in
 * the order they were added.
 */
public class Headers {

    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers() {
    }

    public Headers(Headers source) {
        if (source != null) {
            addAll(source);
        }
    }

    public void add(String key, String value) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        list.add(value);
    }

    public void addAll(Headers headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                add(entry.getKey(), value);
            }
        }
    }

    public Set<Map.Entry<String, List<String>>> entrySet() {
        return values.entrySet();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
