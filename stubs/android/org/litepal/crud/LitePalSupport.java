// Stand-in for LitePal (org.litepal, not served): the base of a stored model; saves, updates and
// deletes its own row (see org.litepal.LitePalDb for the table layout).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalDb;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set by the stand-in when a row is read or written. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it when this object was saved before. */
    public synchronized boolean save() {
        SQLiteDatabase db = LitePalDb.ready(getClass());
        ContentValues values = LitePalDb.values(this, false);
        if (isSaved()) {
            return db.update(LitePalDb.table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0
                    || insert(db, values);
        }
        return insert(db, values);
    }

    private boolean insert(SQLiteDatabase db, ContentValues values) {
        long id = db.insert(LitePalDb.table(getClass()), null, values);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    /** Updates every row matching the conditions with this object's values, or saves it when none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = LitePalDb.ready(getClass());
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(LitePalDb.table(getClass()), new String[]{"id"}, LitePalDb.clause(conditions),
                LitePalDb.args(conditions), null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            baseObjId = 0;
            return save();
        }
        ContentValues values = LitePalDb.values(this, false);
        for (Long id : ids) {
            db.update(LitePalDb.table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
        }
        baseObjId = ids.get(0);
        return true;
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveOrUpdate(conditions);
            }
        });
    }

    /** Updates the matching rows with the fields of this object that are not at their default value. */
    public int updateAll(String... conditions) {
        ContentValues values = LitePalDb.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return LitePalDb.ready(getClass()).update(LitePalDb.table(getClass()), values, LitePalDb.clause(conditions),
                LitePalDb.args(conditions));
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePalDb.ready(getClass()).delete(LitePalDb.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return delete();
            }
        });
    }
}
