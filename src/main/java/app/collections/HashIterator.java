package app.collections;

import app.collections.g_2;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

/**
 * Base iterator for {@link g_2}-backed collections.
 * Skips empty slots in {@code table.K}, detects concurrent modification
 * via {@code table.P} / {@code expectedModCount}, and exposes {@code remove()}.
 */
public abstract class HashIterator {

    /**
     * lastReturned is -1 when remove() is not allowed. readShortAt reuses lastReturned as a base
     * offset and expectedModCount as a limit.
     */
    public int lastReturned;
    public Object table;
    public int cursor;
    public int expectedModCount;

    public HashIterator() {
        // installs the shared default instance on first use
        if (x1.c_2.x == null) {
            x1.c_2.x = new x1.c_2();
        }
    }

    /** Reads a short at offset {@code i} of the buffer held in {@code table}, or 0 past the limit. */
    public int readShortAt(int i) {
        // Offsets at or past the limit read as 0 instead of throwing. For example, base 8 and
        // limit 4 make readShortAt(2) read the short at byte 10.
        if (i < this.expectedModCount) {
            return ((ByteBuffer) this.table).getShort(this.lastReturned + i);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((g_2) this.table).P != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void skipEmptySlots() {
        while (true) {
            int position = this.cursor;
            g_2 storage = (g_2) this.table;
            // Negative entries in K mark empty slots. Stopping at N keeps cursor inside the used
            // range.
            if (position < storage.N && storage.K[position] < 0) {
                position++;
                this.cursor = position;
            } else {
                return;
            }
        }
    }

    public boolean hasNext() {
        // This only compares cursor with N, so empty slots before N still count unless
        // skipEmptySlots has run.
        return this.cursor < ((g_2) this.table).N;
    }

    public void remove() {
        g_2 storage = (g_2) this.table;
        // The comodification check comes first, so a stale iterator fails with
        // ConcurrentModificationException even before the -1 check.
        checkForComodification();
        if (this.lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        storage.c();
        storage.m(this.lastReturned);
        this.lastReturned = -1;
        // Resyncing with P after this iterator's own removal keeps the next check from throwing. A
        // second remove() without next() then throws.
        this.expectedModCount = storage.P;
    }

    /** Skips the shared default instance setup. */
    public HashIterator(int unused) {}
}
