/*
 * Checks whether any object is empty, so the call site needs no type checks or null checks of its
 * own.
 */
package app.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True for null and for an empty collection, map, array or string; any other object counts as
     * not empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Any CharSequence counts, such as String or StringBuilder; a string of three spaces has
        // length 3 and so is not empty.
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        // Array.getLength handles primitive arrays too, e.g. new int[0] is empty; objects of any
        // other type reach false.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
