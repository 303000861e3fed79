package com.belsavik.justride.sdk.jobs.fare_blocks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.justride.sdk.InlineJobExecutor;
import com.belsavik.justride.sdk.MemoryFileStorage;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The fare blocks a ticket is restricted to, from the stored fare blocks data as FareBlocksModule
 * wires them: an off-peak ticket (weekdays after 09:30, or weekends) can't be activated in the
 * weekday morning peak.
 */
public class FareBlocksMatcherJobTest {

    private static final String FARE_BLOCKS = "{\"versionedFareBlocks\":[{"
            + "\"validFrom\":\"2020/01/01 00:00\",\"enabledForRetailSdk\":true,\"rules\":["
            + "{\"id\":10,\"name\":\"Weekday off-peak\",\"daysOfWeek\":[\"MON\",\"TUE\",\"WED\","
            + "\"THU\",\"FRI\"],\"timeRanges\":[\"09:30-04:30\"]},"
            + "{\"id\":11,\"name\":\"Weekend\",\"daysOfWeek\":[\"SAT\",\"SUN\"]}]}]}";

    private static long london(final String localDateTime) {
        return ZonedDateTime.of(java.time.LocalDateTime.parse(localDateTime),
                ZoneId.of("Europe/London")).toInstant().toEpochMilli();
    }

    @Test
    public void offPeakTicketIsOutsideItsFareBlocksOnlyInTheWeekdayPeak() {
        final MemoryFileStorage files = new MemoryFileStorage();
        files.saveFileContents(Folder.getBrandDataFolderName(),
                BrandDataFileNames.getFareBlocksFileName(),
                FARE_BLOCKS.getBytes(StandardCharsets.UTF_8));
        final PlatformEncryptedFileStorage storage = new PlatformEncryptedFileStorage() {
            @Override public Result<byte[]> getFileContents(final String folder, final String name) {
                return files.getFileContents(folder, name);
            }
            @Override public Result<Void> saveFileContents(final String folder, final String name,
                    final byte[] contents) {
                return files.saveFileContents(folder, name, contents);
            }
            @Override public Result<Void> deleteFile(final String folder, final String name) {
                return files.deleteFile(folder, name);
            }
            @Override public Result<Boolean> containsFile(final String folder, final String name) {
                return files.containsFile(folder, name);
            }
            @Override public Result<Date> getLastModifiedDate(final String folder, final String name) {
                return new Result<>(new Date(1_000L), null);
            }
        };
        final ServiceLocator locator = new ServiceLocator() { };
        new ConvertersModule().populateDependencies(locator);
        locator.addService(new GetBrandDataFromStorageJob(storage));
        locator.addService(new GetBrandDataFromNetworkJob.Factory(null, null, storage, () -> 0L,
                "", "brand"));
        locator.addService(System::currentTimeMillis, CurrentTimeProvider.class);
        locator.addService(new InlineJobExecutor(), PlatformJobExecutor.class);
        locator.addService(new ErrorLogger("127.0.0.1", "p", "rc", "ts"));
        new FareBlocksModule("Europe/London").populateDependencies(locator);
        final FareBlocksMatcherJob matcher = locator.get(FareBlocksMatcherJob.class);

        final List<Integer> offPeak = List.of(10, 11);
        assertFalse(matcher.isTicketInFareBlocks(offPeak, london("2026-12-16T08:15")));
        assertTrue(matcher.isTicketInFareBlocks(offPeak, london("2026-12-16T09:45")));
        assertTrue(matcher.isTicketInFareBlocks(offPeak, london("2026-12-19T08:15")));
    }
}
