/*
 * Formats a time four hours before now as yyyy-MM-dd HH:mm:ss, the text form getTimeStamp is
 * given, and expects it labelled "Today".
 */
package utilities;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDateTimeTest {

    @Test
    public void aFeedTimeHoursAgoReadsToday() {
        String fourHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 3600 * 1000L));
        assertEquals("Today", new GetDateTime(RuntimeEnvironment.getApplication()).getTimeStamp(fourHoursAgo));
    }
}
