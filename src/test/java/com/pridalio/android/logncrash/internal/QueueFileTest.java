/*
 * Checks that a size-capped QueueFile drops its eldest elements when full, and that a new
 * QueueFile over the same file reads back what was kept.
 */
package com.pridalio.android.logncrash.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueueFileTest {

    @Test
    public void fullFileDropsTheEldestKeepsTheRestAcrossARestart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "queue.nelocrash");
        QueueFile queue = new QueueFile(file, false);
        // Five 1000-byte elements and one 5000-byte element are added under a 4096-byte cap.
        queue.setMaxFileSize(4096);
        for (char c = 'a'; c <= 'e'; c++) {
            queue.add(bytes(1000, c), 0, 1000);
        }
        queue.add(bytes(5000, 'x'), 0, 5000);

        QueueFile reopened = new QueueFile(file, false);
        // Four elements survive and the first is the b element, so the a element was dropped;
        // removing the b element brings up c.
        assertEquals(4, reopened.getElementCount());
        assertArrayEquals(bytes(1000, 'b'), reopened.peek());
        reopened.remove();
        assertArrayEquals(bytes(1000, 'c'), reopened.peek());
    }

    private static byte[] bytes(int length, char c) {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte) c);
        return data;
    }
}
