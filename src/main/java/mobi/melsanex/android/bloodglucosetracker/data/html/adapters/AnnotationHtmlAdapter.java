/*
 * Derives a report table's columns from HtmlColumn annotations. The constructor gathers annotated
 * fields and methods through ReflectionUtils and sorts them by the annotation's order. For each
 * member it records a header title and a Stringifier. getValues then reads each member from an
 * item by reflection and formats it, keying the cells by the same member names as the headers, so
 * HtmlAdapter can match cells to columns.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html.adapters;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.util.ReflectionUtils;

public class AnnotationHtmlAdapter<T extends BaseEntry> extends HtmlAdapter<T> {

    /**
     * Built by its field initializer, which runs before the constructor body, so the constructor
     * can fill it straight away.
     */
    private final TreeSet<AccessibleObject> annotatedSet = constructSortByOrderFieldsAndMethodsSet();

    private final LinkedHashMap<String, String> headers;
    private final LinkedHashMap<AccessibleObject, Stringifier> converters;

    public AnnotationHtmlAdapter(Class<T> clazz) {
        //noinspection unchecked
        annotatedSet.addAll(ReflectionUtils.getDeclaredFieldsRecursive(clazz, (Field f) -> f.getAnnotation(HtmlColumn.class) != null));
        annotatedSet.addAll(ReflectionUtils.getDeclaredMethodsRecursive(clazz, (Method m) -> m.getAnnotation(HtmlColumn.class) != null));

        headers = new LinkedHashMap<>(annotatedSet.size());
        converters = new LinkedHashMap<>(annotatedSet.size());
        for (AccessibleObject ao : annotatedSet) {
            // Lets private members be read and invoked later in getValues.
            ao.setAccessible(true);
            HtmlColumn hc = ao.getAnnotation(HtmlColumn.class);
            if (ao instanceof Field) {
                headers.put(((Field) ao).getName(), hc.title());
            } else if (ao instanceof Method) {
                headers.put(((Method) ao).getName(), hc.title());
            }
            converters.put(ao, hc.converter());
        }
    }

    /**
     * Sorts by HtmlColumn.order, so BaseEntry's date (order 4) comes before the getTags column
     * (order 20); equal orders are broken by hashCode, which gives a fixed but not
     * declaration-based order.
     */
    private static TreeSet<AccessibleObject> constructSortByOrderFieldsAndMethodsSet() {
        return new TreeSet<>((AccessibleObject ao1, AccessibleObject ao2) -> {
            HtmlColumn one = ao1.getAnnotation(HtmlColumn.class);
            HtmlColumn two = ao2.getAnnotation(HtmlColumn.class);
            int rc = Integer.valueOf(one.order()).compareTo(two.order());
            return rc == 0 ? Integer.valueOf(ao1.hashCode()).compareTo(ao2.hashCode()) : rc;
        });
    }

    @Override
    protected LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getValues(T item, Map<String, String> recycle) {
        // Each item gets its own map keyed by field or method name; any reflective failure is
        // rethrown as a RuntimeException, which aborts the whole table.
        HashMap<String, String> values = new HashMap<>(converters.size());
        for (Map.Entry<AccessibleObject, Stringifier> entry : converters.entrySet()) {
            try {
                if (entry.getKey() instanceof Field) {
                    Field field = (Field) entry.getKey();
                    Object o = field.get(item);
                    values.put(field.getName(), entry.getValue().toString(o));
                } else if (entry.getKey() instanceof Method) {
                    Method m = (Method) entry.getKey();
                    Object o = m.invoke(item);
                    values.put(m.getName(), entry.getValue().toString(o));
                }
            } catch (Exception e) {
                throw new RuntimeException("Couldn't access annotated method or field!", e);
            }
        }
        return values;
    }
}
