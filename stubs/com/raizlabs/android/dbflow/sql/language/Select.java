package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Select: a SELECT * or SELECT COUNT(*) waiting for its table.
 */
public class Select {

    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(count, table);
    }
}
