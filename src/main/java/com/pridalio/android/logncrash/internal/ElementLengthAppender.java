/*
 * Builds a comma-separated list of element lengths, with one read call per element, eldest first.
 */
package com.pridalio.android.logncrash.internal;

/**
 * Appends the element lengths, comma-separated, for QueueFile.toString.
 */
final class ElementLengthAppender implements ElementReader {

    private final StringBuilder builder;
    /**
     * The separator goes before every length except the first, giving for example "5, 12, 7".
     */
    private boolean first = true;

    ElementLengthAppender(QueueFile queueFile, StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void read(int length) {
        if (!first) {
            builder.append(", ");
        }
        first = false;
        builder.append(length);
    }
}
