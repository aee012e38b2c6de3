package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's OperatorGroup: conditions joined with AND. An empty group is true.
 */
public class OperatorGroup implements SQLOperator {

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    private final List<SQLOperator> conditions = new ArrayList<>();

    private OperatorGroup() {
    }

    /**
     * Only AND is offered here; DBFlow's group can also join conditions with or().
     */
    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        if (conditions.isEmpty()) {
            sql.append('1');
            return;
        }
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        sql.append(')');
    }
}
