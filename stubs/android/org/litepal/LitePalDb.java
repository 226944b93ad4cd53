// Stand-in for LitePal (org.litepal, not served): the SQLite database behind the models. Each
// model class is a table named after the class (lower case) with an "id" key and one column per
// field of a simple type (String, numbers, boolean); tables and new columns are made on first use.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalDb {
    /**
     * The database name is fixed here, unlike LitePal, which takes the name from the dbname set in
     * litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> READY = new HashSet<>();

    private LitePalDb() {
    }

    static synchronized void initialize(Context appContext) {
        Context app = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
        if (app != context && database != null) {
            database.close();
            database = null;
        }
        context = app;
    }

    public static synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            READY.clear();
        }
        return database;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The stored fields of a model class: simple-typed, not static or transient, "id" left out. */
    public static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("org.litepal.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id") || fields.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                fields.put(f.getName(), f);
            }
        }
        return fields;
    }

    /**
     * Only these types get a column, so fields of any other type are neither stored nor read;
     * LitePal also stores Date and byte[] fields, which are skipped here.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** Makes the class's table, or adds the columns it lacks. */
    public static synchronized SQLiteDatabase ready(Class<?> type) {
        // Each class's table is created, and its missing columns added, on that class's first use
        // after the database opens; LitePal instead builds the tables of the classes mapped in
        // litepal.xml and changes them when the version there goes up, while here columns are only
        // ever added, never dropped or retyped.
        SQLiteDatabase db = db();
        if (READY.contains(type)) {
            return db;
        }
        String table = table(type);
        Map<String, Field> fields = fields(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields.values()) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field f : fields.values()) {
            if (!columns.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + ' ' + sqlType(f.getType()));
            }
        }
        READY.add(type);
        return db;
    }

    /** The object's stored fields as column values; onlyChanged leaves out fields at their default. */
    public static ContentValues values(Object model, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass()).values()) {
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (onlyChanged && isDefault(v)) {
                continue;
            }
            put(values, f.getName(), v);
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        return v == null || Boolean.FALSE.equals(v)
                || (v instanceof Number && ((Number) v).doubleValue() == 0)
                || (v instanceof Character && (Character) v == 0);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, String.valueOf(v));
        }
    }

    /** The rows of the cursor as new objects of the class. */
    public static <T> List<T> read(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        Map<String, Field> fields = fields(type);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : fields.values()) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0) {
                        f.set(model, value(f.getType(), cursor, i));
                    }
                }
                int id = cursor.getColumnIndex("id");
                if (model instanceof org.litepal.crud.LitePalSupport && id >= 0) {
                    ((org.litepal.crud.LitePalSupport) model).assignBaseObjId(cursor.getLong(id));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object value(Class<?> t, Cursor c, int i) {
        boolean isNull = c.isNull(i);
        if (t == String.class) {
            return isNull ? null : c.getString(i);
        }
        if (isNull && !t.isPrimitive()) {
            return null;
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        String s = c.getString(i);
        return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
    }

    /** The where clause and its arguments of LitePal's (clause, arg...) form. */
    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
