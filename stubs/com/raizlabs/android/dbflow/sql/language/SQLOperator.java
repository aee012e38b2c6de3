package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator: a condition of a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition's SQL to sql, with a ? for each value, and adds the values to args
     * in the same order.
     */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
