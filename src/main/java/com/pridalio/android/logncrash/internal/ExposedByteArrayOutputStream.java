package com.pridalio.android.logncrash.internal;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream whose buffer is read without a copy; only its first size() bytes are
 * data.
 */
final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    byte[] getBuffer() {
        return buf;
    }
}
