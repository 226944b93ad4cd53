// Stand-in for LitePal (org.litepal, not served): a where/order query over a model's table.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.async.FindExecutor;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {
    private String[] conditions;
    private String order;
    private String limit;
    private int offset;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    /**
     * An offset with no limit here reads every row after the offset, where LitePal turns the
     * missing limit into 0 and so finds no rows.
     */
    public <T> List<T> find(Class<T> type) {
        // SQLite's "offset,count" form (the only one Android's query() accepts besides "count").
        String limits = offset > 0 ? offset + "," + (limit == null ? String.valueOf(Integer.MAX_VALUE) : limit) : limit;
        Cursor cursor = LitePalDb.ready(type).query(LitePalDb.table(type), null, LitePalDb.clause(conditions),
                LitePalDb.args(conditions), null, null, order, limits);
        return LitePalDb.read(type, cursor);
    }

    public <T> T findFirst(Class<T> type) {
        String saved = limit;
        limit = "1";
        try {
            List<T> list = find(type);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = saved;
        }
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> type) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(type);
            }
        });
    }

    public <T> FindExecutor<T> findFirstAsync(final Class<T> type) {
        return new FindExecutor<>(new Callable<T>() {
            @Override
            public T call() {
                return findFirst(type);
            }
        });
    }

    public int count(Class<?> type) {
        Cursor cursor = LitePalDb.ready(type).rawQuery("SELECT COUNT(*) FROM " + LitePalDb.table(type)
                + (LitePalDb.clause(conditions) == null ? "" : " WHERE " + LitePalDb.clause(conditions)), LitePalDb.args(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** SUM(column) of the matching rows as resultType (int, long, float or double; 0 when none). */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> type, String column, Class<T> resultType) {
        Cursor cursor = LitePalDb.ready(type).rawQuery("SELECT TOTAL(" + column + ") FROM " + LitePalDb.table(type)
                + (LitePalDb.clause(conditions) == null ? "" : " WHERE " + LitePalDb.clause(conditions)), LitePalDb.args(conditions));
        double total;
        try {
            total = cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
        Object result;
        if (resultType == int.class || resultType == Integer.class) {
            result = (int) total;
        } else if (resultType == long.class || resultType == Long.class) {
            result = (long) total;
        } else if (resultType == float.class || resultType == Float.class) {
            result = (float) total;
        } else {
            result = total;
        }
        return (T) result;
    }
}
