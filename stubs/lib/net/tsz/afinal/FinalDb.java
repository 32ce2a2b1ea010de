// Stand-in for afinal (net.tsz.afinal.FinalDb): keeps plain objects in SQLite, one table per class.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A table is named after the class (its full name, dots as underscores) and is created when first
 * needed. Its columns are the class's non-static, non-transient fields of simple types
 * (int, long, float, double, boolean, their boxes, String); the field "id" is the INTEGER PRIMARY
 * KEY. Where strings are used as written; the values written go in as parameters.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean debug) {
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        this.debug = debug;
    }

    /** One instance per database file; debug logs the SQL it runs. */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = instances.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.getApplicationContext(), dbName, debug);
            instances.put(path, finalDb);
        }
        return finalDb;
    }

    /** Inserts the object; a row with the same id is replaced. An id of 0 lets SQLite choose one. */
    public void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity);
        Object id = values.get("id");
        // afinal leaves an int id out of every insert, so SQLite always picks it; here only 0
        // does, and a nonzero id overwrites the row with that id through CONFLICT_REPLACE.
        if (id != null && ((Number) id).longValue() == 0) {
            values.remove("id");
        }
        log("insert into " + tableName(entity.getClass()) + " " + values.keySet());
        db.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets every column but id of the rows matching where to the object's values. */
    public void update(Object entity, String where) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity);
        // Null fields go in as NULL, so update clears those columns; afinal leaves null fields out
        // of both insert and update.
        values.remove("id");
        log("update " + tableName(entity.getClass()) + " where " + where);
        db.update(tableName(entity.getClass()), values, where, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** The rows matching where (all rows for null), each as a new object. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        checkTable(clazz);
        log("select from " + tableName(clazz) + " where " + where);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(clazz), null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.set(entity, read(cursor, index, field.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : columns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName()).append(' ');
            if (field.getName().equals("id")) {
                sql.append("INTEGER PRIMARY KEY");
            } else {
                sql.append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        log(sql.toString());
        db.execSQL(sql.toString());
        checkedTables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /** The stored fields of the class and its superclasses. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        // Fields of any other type, java.util.Date among them, give no column and are neither
        // stored nor read; afinal stores Date fields as well.
        return null;
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
