package com.pridalio.android.logncrash.internal;

import java.io.IOException;

/**
 * Gets the length of each element of a QueueFile, eldest first (QueueFile.forEachElement).
 */
interface ElementReader {

    void read(int length) throws IOException;
}
