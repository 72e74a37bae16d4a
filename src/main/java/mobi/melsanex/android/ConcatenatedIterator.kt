/*
 * Walks a fixed sequence of iterators one after another as if they were one, yielding every
 * element of the first, then of the second, and so on. The Builder collects iterators in the order
 * they are added, and build hands that list to the private constructor. hasNext moves past
 * exhausted iterators, and next reads from whichever iterator is current.
 */
package mobi.melsanex.android

import java.util.NoSuchElementException

/**
 * Immutable iterator that allows iterating through multiple iterators
 */
class ConcatenatedIterator<T> private constructor(collection: Collection<Iterator<T>>) : MutableIterator<T> {

    private val iterators = collection.iterator()
    /**
     * Null only when no iterators were added, in which case hasNext always returns false.
     */
    private var currentIterator: Iterator<T>? = if (iterators.hasNext()) iterators.next() else null

    class Builder<T> {
        private val iteratorList = mutableListOf<Iterator<T>>()

        fun addIterator(iterator: Iterator<T>): Builder<T> {
            iteratorList.add(iterator)
            return this
        }

        fun build(): ConcatenatedIterator<T> {
            return ConcatenatedIterator(iteratorList)
        }
    }

    companion object {
        fun <T> builder(): Builder<T> = Builder()
    }

    /**
     * Example: with [a, b], [] and [c], after b this switches to the empty iterator, recurses,
     * switches to [c] and returns true. Each run of consecutive empty iterators adds one level of
     * recursion per iterator.
     */
    override fun hasNext(): Boolean {
        currentIterator?.let {
            if (it.hasNext()) {
                return true
            }
            if (iterators.hasNext()) {
                currentIterator = iterators.next()
                return hasNext()
            }
            return false
        }
        return false
    }

    override fun next(): T {
        // This hasNext call is what advances currentIterator past exhausted iterators before it is
        // read.
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        return currentIterator?.next() ?: throw NoSuchElementException()
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

}
