package kr.co.veldarix.cne.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

/**
 * Dates on reservation, payment and search screens are shown in Korean time whatever the device
 * zone; the back-press and splash timers rest on the millisecond difference.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilTest {

    // 2024-03-01 15:30 UTC: Saturday 2024-03-02 00:30 in Seoul, still Friday in New York
    private static final long STAMP = 1709307000000L;

    private TimeZone deviceZone;

    @Before
    public void setUp() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void screenFormatsShowKoreanTimeWhateverTheDeviceZone() throws Exception {
        assertEquals("2024.03.02", DateTimeUtil.convertTimeStampToDateFormat(STAMP));
        assertEquals("2024.03.02 00:30",
                DateTimeUtil.convertTimeStampToDateFormat(STAMP, DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM));
        assertEquals("2024.03.02(Sat) 00:30", DateTimeUtil.convertTimeStampToDateFormatWithWeekOfDay(STAMP));
        assertEquals("02", DateTimeUtil.convertTimeStampToDate(STAMP));

        // the modal popup's "seen today" day is stored and read back with the same format
        String saved = DateTimeUtil.convertTimeStampToDateFormat(STAMP, DateTimeUtil.DATE_FORMAT_YYYYMMDD);
        assertEquals(STAMP - 30 * 60 * 1000, DateTimeUtil.DATE_FORMAT_YYYYMMDD.parse(saved).getTime());
    }

    @Test
    public void differenceIsInMillisecondsAndNegativeWhenTheEndIsEarlier() {
        Date start = new Date(STAMP);
        Date end = new Date(STAMP + 1500);
        assertEquals(1500, DateTimeUtil.calcurateBetweenDate(start, end));
        assertEquals(-1500, DateTimeUtil.calcurateBetweenDate(end, start));
    }
}
