/*
 * Turns NeloEvent objects into bytes and back using standard Java object serialization, for the
 * disk-backed event queue. The constructor keeps nothing from the file handler it receives.
 * deserialize reads one object from the byte array. serialize writes one event into the caller's
 * stream.
 */
package com.pridalio.android.logncrash.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializes a {@link NeloEvent} into byte arrays
 */
final class EventSerializer implements ObjectSerializer
{
    EventSerializer(NeloFileHandler fileHandler)
    {
    }

    /**
     * The ObjectInputStream constructor is outside the try, so a bad or truncated stream header
     * reaches the caller as an IOException.
     */
    private static NeloEvent readEvent(final byte[] data) throws IOException
    {
        final ByteArrayInputStream bis = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bis);
        try
        {
            return (NeloEvent)ois.readObject();
        }
        catch (Exception exception)
        {
            // Ignore the error.
        }

        // Reached only when readObject or the cast fails, so callers get null for a record they
        // can't decode, not an exception.
        return null;
    }

    @Override
    public final Object deserialize(final byte[] data) throws IOException
    {
        return readEvent(data);
    }

    @Override
    public final void serialize(final Object object, final ByteArrayOutputStream bos)
            throws IOException
    {
        // The cast is outside the try, so passing anything other than a NeloEvent fails before any
        // bytes are written.
        final NeloEvent event = (NeloEvent) object;
        final ObjectOutputStream oos = new ObjectOutputStream(bos);
        try
        {
            // Write failures are reported to the caller as an IOException.
            oos.writeObject(event);
        }
        catch (Exception exception) {
            throw new IOException(exception);
        }
    }

}
