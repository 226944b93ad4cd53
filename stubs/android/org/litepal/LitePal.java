// Stand-in for LitePal (org.litepal, not served): the static entry points the app calls, over
// Android's own SQLite (see LitePalDb).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.concurrent.Callable;

public final class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalDb.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return LitePalDb.db();
    }

    /** A query with the where clause conditions[0] and its arguments conditions[1..]. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        return LitePalDb.ready(type).delete(LitePalDb.table(type), LitePalDb.clause(conditions), LitePalDb.args(conditions));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> type, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(type, conditions);
            }
        });
    }

    public static int updateAll(Class<?> type, ContentValues values, String... conditions) {
        return LitePalDb.ready(type).update(LitePalDb.table(type), values, LitePalDb.clause(conditions), LitePalDb.args(conditions));
    }
}
