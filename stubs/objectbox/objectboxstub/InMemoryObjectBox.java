/*
 * Every native object (store, transaction, cursor, query builder, query) is a plain Java object
 * stored in one static map under a counter-made long handle, looked up again on each native call
 * and dropped by nativeDestroy or nativeDelete. A put reaches a cursor as one or more collect
 * calls and lands in its Table, and reads rebuild entities by reflection from the stored values.
 */
package objectboxstub;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.converter.PropertyConverter;
import io.objectbox.internal.NativeLibraryLoader;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ObjectBox's native library in the Robolectric tests. Its JVM build exists for x86_64 only
 * (no Arm build is served), so on every machine the store's native calls are answered here, in memory:
 * one store per opened BoxStore, rows kept as their database values and turned back into entities with
 * the entity's own converters. ObjectBox's Java side (BoxStore, Box, Query and the app's generated
 * cursors) runs unchanged; robolectric.properties instruments io.objectbox and lists these shadows.
 */
public final class InMemoryObjectBox {
    private static final int PUT_FLAG_FIRST = 1;
    private static final int PUT_FLAG_COMPLETE = 2;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();

    private static long register(Object object) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        return (T) handles.get(handle);
    }

    private static final class Store {
        final Map<Class<?>, Table> byClass = new HashMap<>();
        final Map<String, Table> byName = new HashMap<>();
    }

    private static final class Tx {
        final Store store;
        final boolean readOnly;
        boolean recycled;
        final Set<Integer> changedTypes = new LinkedHashSet<>();

        Tx(Store store, boolean readOnly) {
            this.store = store;
            this.readOnly = readOnly;
        }
    }

    private static final class Cur {
        final Tx tx;
        final Table table;
        Map<Integer, Object> pending;
        Long position;

        Cur(Tx tx, Table table) {
            this.tx = tx;
            this.table = table;
        }
    }

    private static final class QueryDef {
        final Table table;
        final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();

        QueryDef(Table table) {
            this.table = table;
        }
    }

    /** One entity type: its rows by id, each row the database values by property id. */
    private static final class Table {
        final int typeId;
        final Class<?> entityClass;
        final EntityInfo<?> info;
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        final Map<Class<?>, PropertyConverter<Object, Object>> converters = new HashMap<>();
        long lastId;

        Table(int typeId, Class<?> entityClass) throws ReflectiveOperationException {
            this.typeId = typeId;
            this.entityClass = entityClass;
            // the generated EntityInfo beside the entity, e.g. Video_ for Video
            Class<?> infoClass = Class.forName(entityClass.getName() + "_", true, entityClass.getClassLoader());
            this.info = (EntityInfo<?>) infoClass.getField("__INSTANCE").get(null);
        }

        synchronized long put(Map<Integer, Object> values, long key) {
            long id = key != 0 ? key : lastId + 1;
            lastId = Math.max(lastId, id);
            rows.put(id, values);
            return id;
        }

        synchronized Long nextId(long after) {
            return rows.higherKey(after);
        }

        synchronized boolean remove(long id) {
            return rows.remove(id) != null;
        }

        synchronized Object entity(long id) {
            Map<Integer, Object> row = rows.get(id);
            return row == null ? null : toEntity(id, row);
        }

        synchronized List<Object> find(List<Predicate<Map<Integer, Object>>> conditions, long offset, long limit) {
            List<Object> found = new ArrayList<>();
            long skipped = 0;
            for (Map.Entry<Long, Map<Integer, Object>> row : rows.entrySet()) {
                if (!conditions.stream().allMatch(condition -> condition.test(row.getValue()))) continue;
                if (skipped++ < offset) continue;
                found.add(toEntity(row.getKey(), row.getValue()));
                if (limit > 0 && found.size() == limit) break;
            }
            return found;
        }

        private Object toEntity(long id, Map<Integer, Object> row) {
            try {
                Constructor<?> constructor = entityClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Property<?> property : info.getAllProperties()) {
                    Object value = property.isId ? Long.valueOf(id) : row.get(property.id);
                    if (value == null) continue;
                    if (property.converterClass != null) value = converter(property.converterClass).convertToEntityProperty(value);
                    Field field = field(property.name);
                    field.setAccessible(true);
                    field.set(entity, coerce(value, field.getType()));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + entityClass.getName(), e);
            }
        }

        @SuppressWarnings("unchecked")
        private PropertyConverter<Object, Object> converter(Class<?> converterClass) throws ReflectiveOperationException {
            PropertyConverter<Object, Object> converter = converters.get(converterClass);
            if (converter == null) {
                converter = (PropertyConverter<Object, Object>) converterClass.getDeclaredConstructor().newInstance();
                converters.put(converterClass, converter);
            }
            return converter;
        }

        private Field field(String name) throws NoSuchFieldException {
            for (Class<?> type = entityClass; type != null; type = type.getSuperclass()) {
                try {
                    return type.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                    // declared further up
                }
            }
            throw new NoSuchFieldException(name);
        }

        /** Numbers come as the generated cursor collected them (booleans and ints in long or int slots). */
        private static Object coerce(Object value, Class<?> type) {
            if (!(value instanceof Number)) return value;
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == boolean.class || type == Boolean.class) return number.longValue() != 0;
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            return value;
        }
    }

    @Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
    public static class ShadowNativeLibraryLoader {
        /** Nothing to load: the native calls are answered by the shadows below. */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(value = BoxStore.class, isInAndroidSdk = false)
    public static class ShadowBoxStore {
        @Implementation
        protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
            return register(new Store());
        }

        @Implementation
        protected static int nativeRegisterEntityClass(long store, String entityName, Class<?> entityClass) throws ReflectiveOperationException {
            Store s = get(store);
            synchronized (s) {
                // Type ids follow registration order, so the first class gets 1 and the next gets
                // 2; the model is not consulted.
                Table table = new Table(s.byClass.size() + 1, entityClass);
                s.byClass.put(entityClass, table);
                s.byName.put(entityName, table);
                return table.typeId;
            }
        }

        @Implementation
        protected static long nativeBeginTx(long store) {
            return register(new Tx(get(store), false));
        }

        @Implementation
        protected static long nativeBeginReadTx(long store) {
            return register(new Tx(get(store), true));
        }

        @Implementation
        protected static void nativeDelete(long store) {
            handles.remove(store);
        }
    }

    @Implements(value = Transaction.class, isInAndroidSdk = false)
    public static class ShadowTransaction {
        @Implementation
        protected boolean nativeIsReadOnly(long tx) {
            return InMemoryObjectBox.<Tx>get(tx).readOnly;
        }

        @Implementation
        protected long nativeCreateCursor(long tx, String entityName, Class<?> entityClass) {
            Tx t = get(tx);
            synchronized (t.store) {
                return register(new Cur(t, t.store.byClass.get(entityClass)));
            }
        }

        /** Answers the entity type ids that this transaction changed, for the store's observers. */
        @Implementation
        protected int[] nativeCommit(long tx) {
            Tx t = get(tx);
            int[] changed = t.changedTypes.stream().mapToInt(Integer::intValue).toArray();
            t.changedTypes.clear();
            return changed;
        }

        @Implementation
        protected void nativeRecycle(long tx) {
            InMemoryObjectBox.<Tx>get(tx).recycled = true;
        }

        @Implementation
        protected void nativeRenew(long tx) {
            InMemoryObjectBox.<Tx>get(tx).recycled = false;
        }

        @Implementation
        protected boolean nativeIsRecycled(long tx) {
            return InMemoryObjectBox.<Tx>get(tx).recycled;
        }

        @Implementation
        protected void nativeDestroy(long tx) {
            handles.remove(tx);
        }
    }

    @Implements(value = Cursor.class, isInAndroidSdk = false)
    public static class ShadowCursor {
        /** Gathers id/value pairs from the first call of a put to its last, which stores the row and answers its id. */
        private static long collect(long cursor, long key, int flags, Object... idValuePairs) {
            Cur c = get(cursor);
            if ((flags & PUT_FLAG_FIRST) != 0) c.pending = new HashMap<>();
            for (int i = 0; i < idValuePairs.length; i += 2) {
                int propertyId = (Integer) idValuePairs[i];
                if (propertyId != 0) c.pending.put(propertyId, idValuePairs[i + 1]);
            }
            if ((flags & PUT_FLAG_COMPLETE) == 0) return 0;
            // The row goes into the shared table as soon as the put completes, even in a read
            // transaction. Other transactions see it before commit and nothing here takes it back,
            // unlike ObjectBox's transactions, which keep writes isolated until commit and reject
            // puts in read transactions.
            long id = c.table.put(c.pending, key);
            c.pending = null;
            c.tx.changedTypes.add(c.table.typeId);
            return id;
        }

        @Implementation
        protected static long collect313311(long cursor, long keyIfComplete, int flags,
                int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
                int idBA1, byte[] valueBA1,
                int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
                int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
                int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
            return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                    idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                    idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat1, valueFloat1, idDouble1, valueDouble1);
        }

        @Implementation
        protected static long collect400000(long cursor, long keyIfComplete, int flags,
                int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3, int idStr4, String valueStr4) {
            return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
        }

        @Implementation
        protected static long collect002033(long cursor, long keyIfComplete, int flags,
                int idLong1, long valueLong1, int idLong2, long valueLong2,
                int idFloat1, float valueFloat1, int idFloat2, float valueFloat2, int idFloat3, float valueFloat3,
                int idDouble1, double valueDouble1, int idDouble2, double valueDouble2, int idDouble3, double valueDouble3) {
            return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                    idFloat1, valueFloat1, idFloat2, valueFloat2, idFloat3, valueFloat3,
                    idDouble1, valueDouble1, idDouble2, valueDouble2, idDouble3, valueDouble3);
        }

        @Implementation
        protected static long collect004000(long cursor, long keyIfComplete, int flags,
                int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3, int idLong4, long valueLong4) {
            return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idLong4, valueLong4);
        }

        @Implementation
        protected static Object nativeGetEntity(long cursor, long key) {
            return InMemoryObjectBox.<Cur>get(cursor).table.entity(key);
        }

        @Implementation
        protected static Object nativeFirstEntity(long cursor) {
            Cur c = get(cursor);
            c.position = c.table.nextId(0);
            return c.position == null ? null : c.table.entity(c.position);
        }

        @Implementation
        protected static Object nativeNextEntity(long cursor) {
            Cur c = get(cursor);
            c.position = c.position == null ? null : c.table.nextId(c.position);
            return c.position == null ? null : c.table.entity(c.position);
        }

        @Implementation
        protected static boolean nativeDeleteEntity(long cursor, long key) {
            Cur c = get(cursor);
            c.tx.changedTypes.add(c.table.typeId);
            return c.table.remove(key);
        }

        /** The model's id of a property, which the cursor verifies against the generated one. */
        @Implementation
        protected int nativePropertyId(long cursor, String propertyDbName) {
            for (Property<?> property : InMemoryObjectBox.<Cur>get(cursor).table.info.getAllProperties()) {
                if (property.dbName.equals(propertyDbName)) return property.id;
            }
            return 0;
        }

        @Implementation
        protected void nativeDestroy(long cursor) {
            handles.remove(cursor);
        }
    }

    @Implements(value = QueryBuilder.class, isInAndroidSdk = false)
    public static class ShadowQueryBuilder {
        @Implementation
        protected long nativeCreate(long store, String entityName) {
            Store s = get(store);
            synchronized (s) {
                return register(new QueryDef(s.byName.get(entityName)));
            }
        }

        @Implementation
        protected long nativeEqual(long builder, int propertyId, long value) {
            QueryDef query = get(builder);
            query.conditions.add(row -> row.get(propertyId) instanceof Number && ((Number) row.get(propertyId)).longValue() == value);
            return query.conditions.size();
        }

        @Implementation
        protected long nativeBuild(long builder) {
            return register(get(builder));
        }

        @Implementation
        protected void nativeDestroy(long builder) {
            handles.remove(builder);
        }
    }

    @Implements(value = Query.class, isInAndroidSdk = false)
    public static class ShadowQuery {
        @Implementation
        protected List<Object> nativeFind(long query, long cursor, long offset, long limit) {
            QueryDef q = get(query);
            // The cursor argument is ignored: the query reads the table as it stands now, in id
            // order, rather than through that cursor's transaction.
            return q.table.find(q.conditions, offset, limit);
        }

        @Implementation
        protected Object nativeFindFirst(long query, long cursor) {
            List<Object> found = nativeFind(query, cursor, 0, 1);
            return found.isEmpty() ? null : found.get(0);
        }

        @Implementation
        protected void nativeDestroy(long query) {
            handles.remove(query);
        }
    }
}
