/*
 * Starts an asynchronous download for each SyncOperation through the OmotenashiGuideService,
 * blocks on a CountDownLatch until every callback has fired, and reports progress along the way.
 * Each callback hands the downloaded archive path to its operation. A null path marks the whole
 * batch as failed, and the method throws only after all callbacks have arrived, not at the first
 * failure.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.SyncProgressChangeListener;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.service.OmotenashiGuideService;

public class ParallelDownload {
    /**
     * Reset at the start of each call, so a failure from an earlier batch does not fail the next
     * one. It is set from the download callbacks and read after the latch opens.
     */
    private boolean isError = false;

    public int download(final List<SyncOperation> syncOperationList, final int progressTotal, int progressCurrent, final SyncProgressChangeListener progressChangeListener) throws ResourceFetchFailedException {
        Logger.debug("download: totalCount=" + progressTotal + ", currentCount=" + progressCurrent);

        // A zero total skips every operation, even when the list is not empty, and returns the
        // counter unchanged.
        if (progressTotal == 0) {
            return progressCurrent;
        }

        isError = false;

        final int size = syncOperationList.size();
        CountDownLatch countDownLatch = new CountDownLatch(size);

        for (final SyncOperation operation : syncOperationList) {
            OmotenashiGuide.getInstance().getService().asyncDownload(operation.getDownloadUrl(), new OmotenashiGuideService.AsyncDownloadCallback() {
                @Override
                public void onComplete(Uri archivePath) {
                    // The path is handed over before the null check, so a failed operation still
                    // receives null as its path.
                    operation.setArchivePath(archivePath);
                    if (archivePath == null) {
                        isError = true;
                    }
                    countDownLatch.countDown();

                    if (progressChangeListener != null) {
                        // Works out how many downloads have finished from the latch count. With
                        // progressCurrent 5 and 3 operations, the first callback sees count 2 and
                        // reports 6, and the last sees 0 and reports 8.
                        int current = progressCurrent + size - (int) countDownLatch.getCount();
                        progressChangeListener.onChangeProgress(progressTotal, current);
                        Logger.debug("download: totalCount=" + progressTotal + ", currentCount=" + current);
                    }
                }
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            isError = true;
            Logger.error(e);
        }

        if (isError) {
            throw new ResourceFetchFailedException();
        }

        // Returns the new counter for the caller's next batch: the old value plus one per
        // operation, for example 5 + 3 = 8.
        return progressCurrent + syncOperationList.size();
    }
}
