package jp.co.evvetro.ppsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.SdkTestStart;

/** SDK control: the facade the app reaches through sharedManager, its service flags and user data rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPSDKManagerTest {
    private Application app;
    private PPSDKManager manager;

    @Before
    public void sharedManager() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = SdkTestStart.start(app);
    }

    @Test
    public void serviceFlagsAreKeptAndStored() {
        assertSame(manager, PPSDKManager.sharedManager(app));
        // StartApplication turns the notice service off for paid users
        manager.setNoticeServiceFlag(false);
        assertFalse(manager.getNoticeServiceFlag());
        assertFalse(app.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference", Context.MODE_PRIVATE).getBoolean("isNoticeStart", true));
        manager.setNoticeServiceFlag(true);
        assertTrue(manager.getNoticeServiceFlag());
    }

    @Test
    public void userDataIsCheckedBeforeItIsStored() {
        assertTrue(manager.setPushMemberId("member01"));
        assertEquals("member01", manager.getPushMemberId());
        // only ASCII letters and digits
        assertFalse(manager.setPushMemberId("member-01"));
        assertEquals("member01", manager.getPushMemberId());

        assertTrue(manager.setUserSegmentWithKey("age", "30"));
        assertEquals("30", manager.getUserSegmentWithKey("age"));
        // keys and values are at most 9 characters
        assertFalse(manager.setUserSegmentWithKey("prefecture", "13"));
        manager.clearUserSegment();
        assertTrue(manager.getUserSegmentHash().isEmpty());

        // the log link id only has a length limit
        assertTrue(manager.setLogLinkId("ログ連携-1"));
        assertFalse(manager.setLogLinkId(new String(new char[161]).replace('\0', 'x')));
        assertEquals("ログ連携-1", manager.getLogLinkId());
    }

    @Test
    public void userSegmentsLeftHalfWrittenDoNotStopTheNextStart() throws Exception {
        assertTrue(manager.setUserSegmentWithKey("age", "30"));
        // the process died while the segments were saved: the file holds only their first half
        File saved = new File(app.getFilesDir(), "ppsdk3/userdata_segment.data");
        try (RandomAccessFile file = new RandomAccessFile(saved, "rw")) {
            file.setLength(file.length() / 2);
        }

        manager = SdkTestStart.start(app);
        assertTrue(manager.getUserSegmentHash().isEmpty());
        assertTrue(manager.setUserSegmentWithKey("age", "40"));
        assertEquals("40", manager.getUserSegmentWithKey("age"));
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
    }
}
