package jp.co.lorrara.networkreachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import jp.co.lorrara.networkreachability.receiver.RestartServiceReceiver;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import jp.co.lorrara.networkreachability.server.ReachabilityTestServer;
import jp.co.lorrara.networkreachability.service.NetworkTestScheduler;
import jp.co.lorrara.networkreachability.service.NetworkTestingJobService;
import jp.co.lorrara.networkreachability.throughput.SpeedResult;
import jp.co.lorrara.networkreachability.throughput.dao.DatabaseHelper;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedDetailParameter;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedDetailParameterDao;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameter;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameterDao;
import jp.co.lorrara.networkreachability.throughput.task.FileDownloadTask;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

/**
 * Start of the SDK and a scheduled test run against the loopback stand-in of its servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConnectivityTest {
    /** The sender id the SDK sends while the app has set none. */
    private static final String SENDER = "YOUR_AUTHENTICATION_SENDER_ID";
    private ReachabilityTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ReachabilityTestServer();
        for (String host : new String[] {"speedtest.example", "api.auth-service.example", "api.geoip-service.example", "api.log-service.example"}) {
            LoopbackRoutes.route(host, server.port());
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scheduledRunMeasuresAndUploadsItsLogs() throws Exception {
        server.register(SENDER, "JP");
        NetworkConnectivity.initializeSdk(app);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(NetworkTestScheduler.JOB_ID_LOCATION);
        assertNotNull(job);
        assertTrue(job.isPeriodic());

        JSONObject log = logOfType(runJob(job, 2), 12);
        assertEquals(8, log.getInt("actionType"));
        assertEquals(200, log.getInt("responseCode"));
        assertEquals(32 * 1024, log.getLong("speedSize"));
        assertTrue(log.getLong("latencyTime") >= 0);
        assertTrue(log.getString("latencyUrl").startsWith("https://speedtest.example/"));
        assertEquals(35.68, log.getDouble("currentLatitude"), 0.001);
        assertNotNull(logOfType(server.uploads(), 20));
        assertTrue(server.requestedPaths.contains("/v1/authentication"));
    }

    @Test
    public void unreachableTargetIsLoggedAsFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LoopbackRoutes.route("speedtest.example", closedPort);
        server.register(SENDER, "JP");
        NetworkConnectivity.initializeSdk(app);

        JSONObject log = logOfType(runJob(app.getSystemService(JobScheduler.class).getPendingJob(NetworkTestScheduler.JOB_ID_LOCATION), 2), 12);
        assertEquals("-1003", log.getString("errorCode"));
        assertEquals(11, log.getInt("actionType"));
        assertFalse(log.has("responseCode"));
    }

    @Test
    public void unknownSenderStopsTheRunBeforeMeasuring() throws Exception {
        NetworkConnectivity.initializeSdk(app);
        NetworkTestingJobService service = Robolectric.buildService(NetworkTestingJobService.class).create().get();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(NetworkTestScheduler.JOB_ID_LOCATION);
        service.onStartJob(parameters(job));
        for (int i = 0; i < 100 && !service.jobs.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(service.jobs.isEmpty());
        assertTrue(server.uploads().isEmpty());
    }

    @Test
    public void bootReschedulesAndPeriodicLoggingTurnsOnAndOff() {
        NetworkConnectivity.initializeSdk(app);
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        jobScheduler.cancelAll();
        new RestartServiceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(jobScheduler.getPendingJob(NetworkTestScheduler.JOB_ID_LOCATION));

        NetworkConnectivity.logBackgroundPeriodic();
        assertTrue(new LorraraPreferences(app).preferences.getBoolean("pref_is_logging_scheduled", false));
        assertNotNull(jobScheduler.getPendingJob(NetworkTestScheduler.JOB_ID_NOW_ONESHOT));

        NetworkConnectivity.stopLogPeriodic();
        assertFalse(new LorraraPreferences(app).preferences.getBoolean("pref_is_logging_scheduled", true));
        assertNull(jobScheduler.getPendingJob(NetworkTestScheduler.JOB_ID_LOCATION));
    }

    @Test
    public void throughputRunUploadsTheMeasuredRoundTrips() throws Exception {
        server.startEcho(5);
        JSONObject log = logOfType(runThroughputJob(), 31);
        assertEquals(0.2, log.getDouble("udpPacketLossRate"), 0.001);
        assertTrue(log.getDouble("udpPingRtt") > 0 && log.getDouble("udpPingRtt") < 1000);
        assertEquals(8, log.getInt("speedErrorCode"));
        assertEquals(20, log.getDouble("speedPacketLossRate"), 0.001);
    }

    @Test
    public void throughputServerWithoutKeyLogsTheStatus() throws Exception {
        JSONObject log = logOfType(runThroughputJob(), 31);
        assertEquals("102", log.getString("speedStatus"));
        assertFalse(log.has("udpPingRtt"));
    }

    /** Instrumented, the task reads the test's clock, which stands still: the body arrives within one millisecond. */
    @Test
    @Config(instrumentedPackages = "jp.co.lorrara.networkreachability.throughput.task.FileDownloadTask")
    public void smallFileDownloadIsCounted() {
        SpeedResult result = new FileDownloadTask(app, "https://speedtest.example/file?size=100").download(new SpeedResult());
        assertEquals(Long.valueOf(100), result.dataSize);
    }

    /**
     * Stores the country's measurement parameters as the SDK's parameter fetch would (no file of
     * the code holds it) and runs the scheduled throughput job.
     */
    private List<String> runThroughputJob() throws Exception {
        server.register(SENDER, "JP");
        DatabaseHelper.instance = null; // a new process holds none
        SpeedParameter country = new SpeedParameter();
        country.countryCode = "JP";
        country.destNDSAddress = "https://speedtest.example/spms";
        SpeedParameterDao.insert3(app, country);
        for (int mode = 0; mode < 2; mode++) {
            SpeedDetailParameter detail = new SpeedDetailParameter();
            detail.measureKey = mode;
            detail.countryCode = "JP";
            detail.networkType = 0;
            detail.retryType = 0;
            detail.mode = mode;
            SpeedDetailParameterDao.insert2(app, detail);
        }
        new LorraraPreferences(app).putString("pref_key_speed_country_ver", "JP");
        NetworkConnectivity.initializeSdk(app);
        return runJob(app.getSystemService(JobScheduler.class).getPendingJob(NetworkTestScheduler.JOB_ID_THROUGHPUT), 2);
    }

    /** Starts the job as JobScheduler would, feeds a location fix and waits for the uploaded logs. */
    private List<String> runJob(JobInfo job, int expectedLogs) throws Exception {
        NetworkTestingJobService service = Robolectric.buildService(NetworkTestingJobService.class).create().get();
        assertTrue(service.onStartJob(parameters(job)));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.68);
        fix.setLongitude(139.76);
        fix.setAccuracy(5);
        for (int i = 0; i < 600 && server.uploads().size() < expectedLogs; i++) {
            // the SDK's timers run on the test clock: advance it along with the real time, slower
            // than it, so that on a loaded machine its timeouts don't end the run before its
            // sockets and threads are done
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            Thread.sleep(250);
        }
        assertEquals(expectedLogs, server.uploads().size());
        return server.uploads();
    }

    private static JSONObject logOfType(List<String> logs, int logType) throws Exception {
        for (String text : logs) {
            JSONObject log = new JSONObject(text);
            if (log.getInt("logType") == logType) {
                return log;
            }
        }
        return null;
    }

    private static JobParameters parameters(JobInfo job) {
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }
}
