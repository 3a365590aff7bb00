package com.pridalio.android.logncrash.internal;

import java.util.ArrayList;

/**
 * Collects the bytes each element takes in the file (its data plus the 4-byte length prefix), the
 * space that removing it frees in QueueFile.ensureCapacity.
 */
final class ElementSizeCollector implements ElementReader {

    private final ArrayList<Integer> sizes;

    ElementSizeCollector(QueueFile queueFile, ArrayList<Integer> sizes) {
        this.sizes = sizes;
    }

    @Override
    public void read(int length) {
        sizes.add(length + 4);
    }
}
