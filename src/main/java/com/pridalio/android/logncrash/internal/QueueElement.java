package com.pridalio.android.logncrash.internal;

/**
 * Where one element of a QueueFile starts (at its 4-byte length prefix) and how long its data is.
 */
final class QueueElement {

    static final QueueElement EMPTY = new QueueElement(0, 0);

    final int position;
    final int elementlength;

    QueueElement(int position, int elementlength) {
        this.position = position;
        this.elementlength = elementlength;
    }

    @Override
    public String toString() {
        return "QueueElement[position=" + position + ", length=" + elementlength + "]";
    }
}
