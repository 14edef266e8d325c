// Stand-in for Chuck's LocalCupboard (the cupboard object-to-ContentValues mapper inside the Chuck AAR).
package com.readystatesoftware.chuck.internal.data;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

public final class LocalCupboard {
    private static final LocalCupboard INSTANCE = new LocalCupboard();

    /** The shared mapper. */
    public static LocalCupboard getInstance() {
        return INSTANCE;
    }

    /** The mapper of one entity class. */
    public <T> EntityConverter<T> withEntity(Class<T> type) {
        return new EntityConverter<>(type);
    }

    public static final class EntityConverter<T> {
        private final Class<T> type;

        EntityConverter(Class<T> type) {
            this.type = type;
        }

        /** The entity's fields as columns (dates as epoch ms; the id as "_id"). */
        public ContentValues toContentValues(T entity) {
            ContentValues values = new ContentValues();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object v = f.get(entity);
                    String column = f.getName().equals("id") ? "_id" : f.getName();
                    if (v == null) {
                        values.putNull(column);
                    } else if (v instanceof Date) {
                        values.put(column, ((Date) v).getTime());
                    } else if (v instanceof Long) {
                        values.put(column, (Long) v);
                    } else if (v instanceof Integer) {
                        values.put(column, (Integer) v);
                    } else if (v instanceof Boolean) {
                        values.put(column, (Boolean) v);
                    } else {
                        values.put(column, v.toString());
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
            return values;
        }
    }
}
