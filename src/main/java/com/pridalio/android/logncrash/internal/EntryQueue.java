/*
 * Typed FIFO of NeloEvent records stored in a QueueFile. add serializes an event into a reused
 * byte buffer and appends those bytes. peek reads the head bytes and deserializes them. remove
 * drops the head. I/O and other failures come back as NeloException.
 */
package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

public class EntryQueue {
    final QueueFile queue;
    final ObjectSerializer serializer;
    /**
     * Reused on every add; getBuffer exposes the backing array, so only the first size() bytes are
     * valid.
     */
    final ExposedByteArrayOutputStream buffer = new ExposedByteArrayOutputStream();

    public QueueFile getQueue() {
        return queue;
    }

    /**
     * The limit is in bytes; when the file would grow past it, QueueFile.ensureCapacity evicts the
     * oldest entries.
     */
    public void setMaxFileSize(int count) {
        queue.setMaxFileSize(count);
    }

    public void add(NeloEvent value) throws NeloException {
        try {
            // Reset first, so bytes from the previous event are not appended again.
            buffer.reset();
            serializer.serialize(value, buffer);// value로 부터 bytes array를 만든다.
            // If the element does not fit under the max file size, QueueFile.add logs it and
            // returns without storing anything, so no exception reaches this method.
            queue.add(buffer.getBuffer(), 0, buffer.size());// 이후 list 에 추가한다.
        } catch (IOException e) {
            throw new NeloException("Failed to add entry." + e.toString() + " / message : " + e.getMessage());
        } catch (Exception e) {
            throw new NeloException("Failed to add entry." + e.toString() + " / message : " + e.getMessage());
        }
    }


    public EntryQueue(File file, ObjectSerializer serializer, boolean debug) throws IOException {
        super();
        this.serializer = serializer;
        queue = new com.pridalio.android.logncrash.internal.QueueFile(file, debug);
    }

    public int getMaxFileSize() {
        return queue.getMaxFileSize();
    }

    /**
     * Counts elements, not bytes.
     */
    public int getSize() {
        return queue.getElementCount();
    }


    public NeloEvent peek() throws NeloException {
        try {
            byte[] data = queue.peek();
            // Null when the queue is empty, or when QueueFile.peek has deleted the file because
            // the head was larger than the limit.
            return data != null ? (NeloEvent) serializer.deserialize(data) : null;
        } catch (Exception e) {
            try {
                // On any peek failure the backing file is deleted if it exists, and the error is
                // then rethrown; a failed delete gives a different message.
                File file = new File(queue.path);
                if (file.exists())
                    file.delete();
            } catch (Exception e2) {
                throw new NeloException("Failed to peek. and delete also fail.." + e.toString() + " / message : " + e.getMessage());
            }
            throw new NeloException("Failed to peek." + e.toString() + " / message : " + e.getMessage());

        }
    }

    public void remove() throws NeloException {
        try {
            queue.remove();
        } catch (IOException e) {
            throw new NeloException("Failed to remove. : " + e.toString() + " / message : " + e.getMessage());
        } catch (NoSuchElementException e) {
            Log.w("LOGNCRASH", "[Nelo2Tape] remove : no element to delete. " + e.toString() + " / message : " + e.getMessage());
        } catch (Exception e) {
            throw new NeloException("Failed to remove. : " + e.toString() + " / message : " + e.getMessage());
        }
    }

}
