package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A file-based FIFO queue whose elements are stored in a ring buffer. File IO errors will be surfaced to caller. Write an element to the queue, {@code add()}. Read an element from the head of
 * the queue, {@code peek()}. Remove an element from the head of the Queue, {@code remove()}.
 */

public class QueueFile {
    private static final Logger LOGGER = Logger.getLogger(QueueFile.class.getName());
    /**
     * Initial file size in bytes.
     */
    private static final int INITIAL_LENGTH = 4096;

    /** A block of nothing to write over old data. */
    private static final byte[] zeroBlock = new byte[INITIAL_LENGTH];

    /** The underlying file. Uses a ring buffer to store entries. */
    final RandomAccessFile file;

    /**
     * Cached file length.
     */
    private int fileLength;

    /** Number of elements. */
    private int elementCount;


    /** Pointer to first (or eldest) element. */
    private QueueElement first;

    /** Pointer to last (or newest) element. */
    private QueueElement last;

    /**
     * This number of bytes used as an offset in the file. First 16 bytes are used for header
     */
    private static final int HEADER_OFFSET = 16;

    /**
     * 10 * 1024 * 1024 * 2 = 20,971,520 bytes. ensureCapacity evicts the oldest elements so that
     * used bytes plus a new record stay within this cap.
     */
    private int maxFileSize = 10 * 1024 * 1024 * 2;// 20M

    private final boolean debug;

    public void setMaxFileSize(int maxFileSize) {
        log("[NELO QUEUE FILE] MaxFileSize : " + maxFileSize);
        this.maxFileSize = maxFileSize;
    }

    final String path;

    /** Stores int values (4 bytes) temporarily. */
    private final byte[] headerBuffer = new byte[HEADER_OFFSET];


    /**
     * Big-endian: 4096 is written as bytes 00 00 10 00.
     */
    private static void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * Writes the given ints into the buffer, 4 bytes each.
     */
    private static void writeInts(byte[] buffer, int... values) {
        // With four values this fills the whole 16-byte header in file order: file length, element
        // count, first position, last position.
        int offset = 0;
        for (int value : values) {
            writeInt(buffer, offset, value);
            offset += 4;
        }
    }

    private static int readInt(byte[] buffer, int offset) {
        // Masking with 0xff stops signed bytes from sign-extending. Bytes 00 00 10 00 read back as
        // 4096.
        return ((buffer[offset] & 0xff) << 24) + ((buffer[offset + 1] & 0xff) << 16) + ((buffer[offset + 2] & 0xff) << 8) + (buffer[offset + 3] & 0xff);
    }

    /**
     * Reads a QueueElement from the file and returns it.
     */
    private QueueElement readElement(int position) throws IOException {
        // Position 0 is inside the header, so it marks "no element". clear() and a new file both
        // store 0 for first and last.
        if (position == 0) {
            return QueueElement.EMPTY;
        }

        // Read the elementLenth.
        readAt(position, headerBuffer, 0, 4);
        int length = readInt(headerBuffer, 0);
        return new QueueElement(position, length);
    }


    private void setFileLength(int newLength) throws IOException {
        file.setLength(newLength);
        FileChannel channel = file.getChannel();
        // force(true) flushes content and metadata, so the new length is on disk before any header
        // refers to it.
        channel.force(true);
    }

    /**
     * Returns the number of unused bytes in the file.
     */
    private int remainingBytes() {
        // Each element is preceded by a 4-byte length header.
        int usedBytes = elementCount == 0 ? HEADER_OFFSET // if is empty, after fileLength
                : last.position >= first.position ? // not wrapped
                        (last.position + 4 + last.elementlength) - first.position + HEADER_OFFSET
                        : // i.e. wrapped array
                        (last.position + 4 + last.elementlength) + fileLength - first.position;

        // Example, not wrapped: fileLength 4096, first at 16, last at 116 with length 50. Used is
        // 116+4+50-16+16 = 170, leaving 3926. Wrapped: first at 3000, last at 100 with length 20.
        // Used is 124+4096-3000 = 1220, leaving 2876.
        return fileLength - usedBytes;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * Returns the number of elements in this queue.
     */
    public synchronized int getElementCount() {
        return elementCount;
    }



    /**
     * Removes the oldest element.
     *
     * @throws java.util.NoSuchElementException
     *             if the queue is empty
     */
    public synchronized void remove() throws IOException {
        // EntryQueue.remove catches this and only logs it.
        if (isEmpty())
            throw new NoSuchElementException();
        // Removing the only element resets the whole file to INITIAL_LENGTH through clear().
        if (elementCount == 1) {
            clear();
        } else {
            // Read the position and length of the new first element.
            int removedelementlength = first.elementlength;
            int eraseLength = 4 + removedelementlength;

            // The old record, with its 4-byte length prefix, is zeroed before the header moves
            // past it.
            fillZeros(first.position, eraseLength);
            int oldFirstPosition = first.position;
            int newFirstPosition = wrapPosition(oldFirstPosition + eraseLength);

            // The next record's length prefix may straddle the end of the file. readAt joins the
            // two halves.
            readAt(newFirstPosition, headerBuffer, 0, 4);
            int newFirstLength = readInt(headerBuffer, 0);

            // Update the header.

            writeHeader(fileLength, elementCount - 1, newFirstPosition, last.position);

            // Fields change only after the header write succeeds, as writeHeader requires.
            elementCount--;
            first = new QueueElement(newFirstPosition, newFirstLength);
        }
    }

    /**
     * 파일포인터 얻기
     */
    private static RandomAccessFile openFile(File file) throws FileNotFoundException {

        return new RandomAccessFile(file, "rwd"); // rwd = writing to the
                                                  // content is required
                                                  // synchronous

    }

    /**
     * Ensures that this value is not null.
     */
    static Object requireNonNull(Object t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * Wraps the position if it exceeds the end of the file.
     */
    final int wrapPosition(int position) {
        // Continues past the end at HEADER_OFFSET and skips the header. fileLength 4096 and
        // position 4100 give 20. Wraps only once.
        return position < fileLength ? position : HEADER_OFFSET + position - fileLength;
    }

    /**
     * Grows the file as needed to accommodate the new element length. Evicts elements using FIFO order if needed.
     */

    private void ensureCapacity(int elementLength) throws NeloException, IOException {
        // elementSize is the on-disk size with the 4-byte length prefix. beforeSize also counts
        // the 16-byte header. A record that could not fit even in an otherwise empty file of
        // maxFileSize bytes is rejected; add logs this and drops the record.
        final int elementSize = elementLength + 4;
        final int beforeSize = elementLength + HEADER_OFFSET + 4;

        if (beforeSize > maxFileSize) {
            throw new NeloException("[ERROR] Element Size bigger than MaxFileSize : DataBytes : " + beforeSize + " /  MaxLength : " + maxFileSize + " / elementCount : " + elementCount);
        }

        // Holds the free byte count from remainingBytes().
        int usedBytes = remainingBytes();
        if (usedBytes >= elementSize) {
            // no need expand
            return;
        }


        // usedBytes : 이전에 기록한 파일 영역외에 사용가능한 영역의 바이트수
        // fileLength : QueueFile 파일의 길이
        // elementlength : NeloEvent.Serialize 데이터 사이즈 + sizeof(int), sizeof(int) : NeloEvent.Serialize 의 길이 기록용
        log("[First Check] remainingBytes : " + usedBytes + " / elementLength : " + elementSize);

        // fileLength minus free bytes is the bytes in use. When that plus the new record exceeds
        // maxFileSize, the oldest elements are removed first.
        if (fileLength - usedBytes + elementSize > maxFileSize) {
            // 디스크공간 확보 및 여러용량을 담은 로그를 파일에 한번에 쓰기용
            log("getMaxFileSize() < elementLength + fileLength - remainingBytes : " + maxFileSize + " < " + (fileLength + elementSize - usedBytes));

            int sumElementSize = 0;
            int deleteElementCount = 0;
            int sum = 0;

            ArrayList<Integer> sumElementSizeList = new ArrayList<Integer>();

            try {
                // The length list is built before any remove(), so the walk never runs over a
                // queue that is changing.
                forEachElement(new ElementSizeCollector(this, sumElementSizeList));
            } catch (IOException e) {
                Log.e("LOGNCRASH", "[expandIfNecessary] : read error", e);
                throw new NeloException("[ERROR] Read Element Size error occur : " + sumElementSizeList.size());
            }
            Iterator<Integer> iterator = sumElementSizeList.iterator();
            while (iterator.hasNext()) {
                int elementsize = iterator.next().intValue();
                sumElementSize = sumElementSize + elementsize;

                deleteElementCount = deleteElementCount + 1;

                // Removes the current head each pass. Removing the last element calls clear(),
                // which shrinks the file to INITIAL_LENGTH.
                remove();
                log("[delete] remainingBytes : " + usedBytes + " / sumElementSize : " + sumElementSize + " / elementLength : " + elementSize + " / deleteElementCount : " + deleteElementCount + " / remainElementCount : " + elementCount);
                sum = usedBytes + sumElementSize;

                if (sum > elementSize) {
                    // 빈 공간이 elementSize 보다 크면 루프를 빠져나간다.
                    log("[result] remainingBytes : " + usedBytes + " / sumElementSize : " + sumElementSize + " result : " + sum + " / elementLength : " + elementSize + deleteElementCount + " / remainElementCount : "
                            + elementCount);
                    break;
                }
            }
        }
        // Expand the file to at least the desired size of element.

        int currentLength = fileLength;
        int newLength;
        // Recomputed because evictions above may have freed space.
        int remainingBytes = remainingBytes();

        // Runs at most once. It returns when the space is enough; otherwise it sets newLength to
        // grow the file by exactly the shortfall, e.g. fileLength 4096, 100 free, elementSize 300
        // gives 4396.
        for (;;) {
            log("[LoopCheck Before] remainingBytes : " + remainingBytes + " / elementLength : " + elementSize + " / fileLength : " + fileLength + " / previousLength : " + currentLength + " /  MaxLength : "
                    + maxFileSize + " / elementCount : " + elementCount);
            if (remainingBytes >= elementSize) {
                return;
            }

            newLength = currentLength + elementSize - remainingBytes;

            log("[LoopCheck] remainingBytes : " + elementSize + " / elementLength : " + elementSize + " / fileLength : " + fileLength + " / previousLength : " + newLength + " / newLength " + newLength
                    + " / MaxLength : " + maxFileSize + " / elementCount : " + elementCount);
            break;
        }

        log("File is small :  remainingBytes : " + elementSize + " / elementLength : " + elementSize + " / fileLength : " + fileLength + " / previousLength : " + newLength + " / newLength " + newLength + " / MaxLength : "
                + maxFileSize + " / elementCount : " + elementCount);

        // The file grows first, so the copy below has room at the old end.
        setFileLength(newLength);
        int endOfLastElement = wrapPosition(last.position + 4 + last.elementlength);
        // Need to shift element at the beginning of the file down.
        log("endOfLastElement : " + endOfLastElement + " / first.postion : " + first.position);
        // When wrapped, the bytes from HEADER_OFFSET up to the end of the last record are copied
        // to the old end of the file, which makes the ring contiguous in the larger file.
        // fileLength still holds the old length here.
        if (endOfLastElement <= first.position) {
            FileChannel channel = file.getChannel();
            channel.position(fileLength); // destination position

            int count = endOfLastElement - HEADER_OFFSET;
            log("endOfLastElement <= first.position Count : " + count);

            // transferTo within the same channel. A short copy is treated as fatal.
            if (channel.transferTo(HEADER_OFFSET, count, channel) != count) {
                throw new AssertionError("Copied insufficient number of bytes!");
            }
        }

        // Commit the expansion.
        // getRemainingBytes() 가 계산이 달라지게 된다.
        QueueElement newLast;
        if (last.position < first.position) {
            log("last.position < first.position : " + last.position + " < " + first.position);

            // The moved last record shifts by the old fileLength minus HEADER_OFFSET: an old
            // length of 4096 and last at 100 give 4180.
            newLast = new QueueElement(fileLength + last.position - HEADER_OFFSET, last.elementlength);
            writeHeader(newLength, elementCount, first.position, newLast.position);
            log("newLength : " + newLength + " / elementCount : " + elementCount + " / first.position : " + first.position + " / newLastPosition : " + newLast.position);
            last = newLast;
        } else {
            log("last.position >= first.position : " + last.position + " >= " + first.position);
            writeHeader(newLength, elementCount, first.position, last.position);
            log("newLength : " + newLength + " / elementCount : " + elementCount + " / first.position : " + first.position + " / last.position : " + last.position);

        }

        // Updated last, because wrapPosition and the copy above must use the old length.
        fileLength = newLength;

    }

    /**
     * file 데이터 read.
     * 
     * @param position
     * @param buffer
     * @param offset
     * @param count
     * @throws java.io.IOException
     */
    final void readAt(int position, byte[] buffer, int offset, int count) throws IOException {
        // A read that crosses the end continues at HEADER_OFFSET. With fileLength 4096, position
        // 4094 and count 4, two bytes come from 4094 and two from 16.
        position = wrapPosition(position);
        byte[] readData;
        if (position + count <= fileLength) {
            file.seek(position);
            readData = buffer;
        } else {
            // The read overlaps the EOF.
            // # of bytes to read before the EOF.
            int beforeEof = fileLength - position;
            file.seek(position);
            file.readFully(buffer, offset, beforeEof);
            file.seek(HEADER_OFFSET);
            readData = buffer;
            offset += beforeEof;
            count -= beforeEof;
        }
        file.readFully(readData, offset, count);
    }

    private void fillZeros(int position, int count) throws IOException {
        while (count > 0) {
            // Zeros at most INITIAL_LENGTH bytes per write. writeAt handles the wrap.
            int numberToZero = Math.min(count, zeroBlock.length);
            writeAt(position, zeroBlock, 0, numberToZero);
            count -= numberToZero;
            position += numberToZero;
        }
    }

    /**
     * Writes header atomically. The arguments contain the updated values. The class member fields should not have changed yet. This only updates the state in the file. It's up to the caller to
     * update the class member variables *after* this call succeeds. Assumes segment writes are atomic in the underlying file system.
     */
    private void writeHeader(int fileLength, int elementCount, int firstPosition, int lastPosition) throws IOException {
        writeInts(headerBuffer, fileLength, elementCount, firstPosition, lastPosition);

        file.seek(0);
        file.write(headerBuffer);
    }

    /**
     * Writes count bytes to file data starting at position. Automatically wraps write if position is past the end of the file or if buffer overlaps it.
     *
     * @param position
     *            in file to write.
     * @param buffer
     *            to write.
     * @param offset
     *            in buffer to write from.
     * @param count
     *            # of bytes to write.
     */
    private void writeAt(int position, byte[] buffer, int offset, int count) throws IOException {
        // Same split as readAt: the part past the end is written from HEADER_OFFSET on.
        position = wrapPosition(position);
        if (position + count <= fileLength) {
            file.seek(position);
            file.write(buffer, offset, count);
        } else {
            // The write overlaps the EOF.
            // # of bytes to write before the EOF.
            int beforeEof = fileLength - position;
            file.seek(position);
            file.write(buffer, offset, beforeEof);
            file.seek(HEADER_OFFSET);
            file.write(buffer, offset + beforeEof, count - beforeEof);
        }
    }

    /**
     * Adds an element to the end of the queue.
     *
     * @param data
     *            to copy bytes from to add to the queue.
     * @param offset
     *            not used; bytes are copied from the start of data.
     * @param count
     *            # bytes to copy.
     */
    public synchronized void add(byte[] data, int offset, int count) throws IOException {
        requireNonNull(data, "buffer");
        // count is checked against data.length, because bytes are always taken from index 0.
        if (count < 0 || count > data.length) {
            throw new IndexOutOfBoundsException();
        }
        log("[ADD] data Size : " + count);
        try {
            // A record too large for maxFileSize is logged and dropped without an exception. IO
            // errors still propagate.
            ensureCapacity(count);
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[Add] : " + e.toString() + " / message : " + e.getMessage());
            return;
        }


        // Insert a new element after the current last element.
        boolean wasEmpty = isEmpty();
        int position;
        if (wasEmpty) {
            // An empty queue always starts at HEADER_OFFSET, just after the header.
            position = HEADER_OFFSET;
        } else {
            position = wrapPosition(last.position + 4 + last.elementlength);
        }
        QueueElement newLast = new QueueElement(position, count);

        // Write length header.
        writeInt(headerBuffer, 0, count);
        // The length prefix and data go in before the header. The header write is the commit: if
        // anything before it fails, the stored header still points at the old last element.
        writeAt(newLast.position, headerBuffer, 0, 4);

        // Write data.
        writeAt(newLast.position + 4, data, 0, count);

        // Commit the addition. If wasEmpty, first == last.
        int firstPosition = wasEmpty ? newLast.position : first.position;
        writeHeader(fileLength, elementCount + 1, firstPosition, newLast.position);
        last = newLast;
        elementCount++;
        if (wasEmpty)
            first = last; // first element
    }

    private boolean isEmpty() {
        synchronized (this) {
            return elementCount == 0;
        }
    }

    /**
     * Clears this queue. Truncates the file to the initial size.
     */
    private synchronized void clear() throws IOException {
        // Commit the truncation.
        file.seek(0);
        // zeroBlock is INITIAL_LENGTH bytes, so this also overwrites the old header and the start
        // of the data area.
        file.write(zeroBlock);

        // The header stores INITIAL_LENGTH before the file is truncated, so the stored length
        // never exceeds the file length.
        writeHeader(INITIAL_LENGTH, 0, 0, 0);
        elementCount = 0;

        last = first = QueueElement.EMPTY;
        if (fileLength > INITIAL_LENGTH)
            setFileLength(INITIAL_LENGTH);
        fileLength = INITIAL_LENGTH;

    }

    private void log(String msg) {
        if (debug)
            Log.d("LOGNCRASH", msg);
    }

    /**
     * Passes the length of each element, eldest first, to the reader.
     */
    private synchronized void forEachElement(ElementReader reader) throws IOException {
        // Follows each record's length prefix from the eldest one. wrapPosition handles records
        // that cross the end.
        int position = this.first.position; // eldest
        for (int i = 0; i < elementCount; i++) {
            QueueElement current = readElement(position);
            new ElementInputStream(this, current);
            reader.read(current.elementlength);
            position = wrapPosition(current.position + 4 + current.elementlength);
        }
    }

    public byte[] peek() throws IOException {
        synchronized (this) {
            if (isEmpty())
                return null;
            int length = first.elementlength;

            // A head length above maxFileSize is taken as damage: the backing file is deleted by
            // path and null is returned, and the fields are left as they were.
            if (length > maxFileSize) {
                // file size 가 너무 큰경우 그냥 파일을 삭제..
                log("NeloFileQueue peek : " + length);
                File file = new File(this.path);
                if (file.exists())
                    file.delete();
                return null;
            }

            byte[] data = new byte[length];
            readAt(first.position + 4, data, 0, length);
            return data;
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName()).append('[');
        builder.append("fileLength=").append(fileLength);
        builder.append(", size=").append(elementCount);
        builder.append(", first=").append(first);
        builder.append(", last=").append(last);
        builder.append(", element lengths=[");
        try {
            forEachElement(new ElementLengthAppender(this, builder));
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "read error", e);
        }
        builder.append("]]");
        return builder.toString();
    }

    /**
     * Constructs a new queue backed by the given file, creating the file if it does not exist. Only one instance should access a given file at a time.
     */
    public QueueFile(File file, boolean debug) throws IOException {


        // The new file is built under a ".tmp" name with a 4096-byte length and a header of (4096,
        // 0, 0, 0), then renamed into place, so the target path never holds a half-written header.
        if (!file.exists()) {

            // Use a temp file so we don't leave a partially-initialized file.
            File tempFile = new File(file.getPath() + ".tmp");

            RandomAccessFile raf = openFile(tempFile);

            try {
                raf.setLength(INITIAL_LENGTH);
                raf.seek(0);
                byte[] headerBuffer = new byte[HEADER_OFFSET];
                writeInts(headerBuffer, INITIAL_LENGTH, 0, 0, 0); // file
                                                                  // length,
                                                                  // elementcount,
                                                                  // first,
                                                                  // last
                raf.write(headerBuffer);
            } finally {
                raf.close();
            }

            // A rename is atomic.
            if (!tempFile.renameTo(file))
                throw new IOException("Rename failed!");
        }

        this.debug = debug;
        this.path = file.getAbsolutePath();
        Log.i("LOGNCRASH", path);

        this.file = openFile(file);

        try {
            this.file.seek(0);
            this.file.readFully(headerBuffer);
            fileLength = readInt(headerBuffer, 0);

            // A header length beyond the real file size means the file was cut short. A length of 0
            // can never come from a valid header.
            if (fileLength > this.file.length()) {
                throw new IOException("File is truncated. " + "Expected length: " + fileLength + ", Actual length: " + this.file.length());
            } else if (fileLength == 0) {
                throw new IOException("File is corrupt; length stored in header is 0.");
            }

            elementCount = readInt(headerBuffer, 4);
            int firstOffset = readInt(headerBuffer, 8);
            int lastOffset = readInt(headerBuffer, 12);
            // Offsets of 0 give QueueElement.EMPTY, which is how an empty queue is stored.
            first = readElement(firstOffset);
            last = readElement(lastOffset);
        } catch (IOException e) {
            try {
                this.file.close();
            } catch (IOException ignored) {
                // The original error is reported below.
            }
            throw e;
        }
    }

}
