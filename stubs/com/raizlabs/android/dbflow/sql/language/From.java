package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's From: a SELECT on a model's table, waiting for its conditions.
 */
public class From<T> {

    private final boolean count;
    private final Class<T> table;

    From(boolean count, Class<T> table) {
        this.count = count;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(count, table, conditions);
    }
}
