package com.pridalio.android.logncrash.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns the entries of an EntryQueue into bytes and back.
 */
interface ObjectSerializer {

    Object deserialize(byte[] data) throws IOException;

    void serialize(Object object, ByteArrayOutputStream bos) throws IOException;
}
