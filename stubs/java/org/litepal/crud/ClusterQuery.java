package org.litepal.crud;

import java.util.List;

/** Stand-in for LitePal 1.x's ClusterQuery: a where clause with its arguments, then find. */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions), null, null);
    }
}
