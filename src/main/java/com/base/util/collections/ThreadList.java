package com.base.util.collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of threads that does not keep them alive. Threads that have terminated or been garbage
 * collected are dropped.
 */
public class ThreadList<T extends Thread> implements Iterable<T> {

    private List<WeakReference<T>> threads = new ArrayList<WeakReference<T>>();

    /**
     * Adds a thread unless it is already in the list.
     */
    public synchronized void add(T thread) {
        for (T existing : getLiveThreads()) {
            if (existing == thread) {
                return;
            }
        }
        threads.add(new WeakReference<T>(thread));
    }

    /**
     * Iterates over a snapshot of the live threads.
     */
    public synchronized Iterator<T> iterator() {
        return getLiveThreads().iterator();
    }

    private List<T> getLiveThreads() {
        List<T> result = new ArrayList<T>();
        for (Iterator<WeakReference<T>> iterator = threads.iterator(); iterator.hasNext(); ) {
            T thread = iterator.next().get();
            if (thread == null || !thread.isAlive()) {
                iterator.remove();
            } else {
                result.add(thread);
            }
        }
        return result;
    }
}
