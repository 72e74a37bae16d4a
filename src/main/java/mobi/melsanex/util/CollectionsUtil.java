/*
 * Drains an iterator into a new ArrayList in the order it yields elements, leaving the iterator
 * exhausted. An endless iterator, such as a Looper over a non-empty list, makes toList loop until
 * memory runs out.
 */
package mobi.melsanex.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionsUtil {

    public static <T> List<T> toList(Iterator<T> iterator) {
        List<T> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
