package mobi.melsanex.util;

import java.util.Iterator;
import java.util.List;

/**
 * An Iterator that cycles through a list without end: after the last element it starts again at
 * the first. An empty list has no next element.
 */
public class Looper<T> implements Iterator<T> {
    private final List<T> list;
    private int index = 0;

    public Looper(List<T> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return !list.isEmpty();
    }

    @Override
    public T next() {
        T next = list.get(index);
        // Wraps to 0 after the last element. With three items, next() reads indices 0, 1, 2, 0, 1,
        // and so on.
        index = (index + 1) % list.size();
        return next;
    }
}
