package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder: only the quoting of names.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Puts backticks around a name that has none yet, so "url" and "`url`" both give "`url`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name.replace("`", "``") + "`";
    }
}
