/*
 * Streams the payload of one QueueFile element. It starts just past the element's 4-byte length
 * header, moves through the ring buffer with wrapPosition, and stops after elementlength bytes.
 */
package com.pridalio.android.logncrash.internal;

import java.io.IOException;
import java.io.InputStream;

final class ElementInputStream extends InputStream {
    private QueueFile queue;
    private int position;
    private int remaining;

    ElementInputStream(QueueFile queueFile, QueueElement element) {
        this.queue = queueFile;
        position = queue.wrapPosition(element.position + 4);
        remaining = element.elementlength;
    }

    @Override
    public int read() throws IOException {
        // When remaining reaches zero, -1 marks the end of this element even though the file goes
        // on.
        if (remaining == 0)
            return -1;
        queue.file.seek(position);
        int b = queue.file.read();
        position = queue.wrapPosition(position + 1);
        remaining--;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        QueueFile.requireNonNull(buffer, "buffer");
        // Check for overflow.
        if ((offset | count) < 0 || count > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (remaining > 0) {
            // Reads are capped at what is left: asking for 100 bytes with 30 remaining returns 30,
            // and the next call returns -1.
            int nRead = count > remaining ? remaining : count;
            queue.readAt(position, buffer, offset, nRead);
            position = queue.wrapPosition(position + nRead);
            remaining -= nRead;
            return nRead;
        }
        return -1;
    }

}
