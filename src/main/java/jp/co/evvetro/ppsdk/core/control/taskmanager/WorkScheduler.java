package jp.co.evvetro.ppsdk.core.control.taskmanager;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import unnamed.Constraints;
import unnamed.DataMap2;
import unnamed.ExistingRequestPolicy;
import unnamed.LogTagUtils;
import unnamed.NetworkRequestHolder;
import unnamed.NetworkType;
import unnamed.PeriodicRequest;
import unnamed.PeriodicRequestBuilder;
import unnamed.RequestContinuation;
import unnamed.RouteFormatter;
import unnamed.ScheduledRequest;
import unnamed.StringUtils;
import unnamed.TextValidator;
import unnamed.ThemeColors;
import unnamed.WorkSpec;
import unnamed.WorkSpecHolder;

/**
 * Schedules one periodic request per supported job id and records which request UUID belongs to
 * which job id.
 */
public final class WorkScheduler {
    public final Context context;
    public final LinkedHashMap workIdsByUuid;

    public WorkScheduler(Context context) {
        context.getClass();
        this.context = context;
        workIdsByUuid = new LinkedHashMap<>();
    }

    /**
     * Only job ids 1000 and 1001 are scheduled. Any other id returns before anything is built,
     * enqueued or recorded.
     */
    public final void enqueueWork(int jobId) {
        NetworkType networkType;
        // 1000 needs a network connection, 1001 runs without one
        if (jobId != 1000) {
            if (jobId != 1001) {
                return;
            }
            networkType = NetworkType.NOT_REQUIRED;
        } else {
            networkType = NetworkType.CONNECTED;
        }
        Object holderValue = NetworkRequestHolder.b;
        LinkedHashSet constraintTags = new LinkedHashSet<>();
        NetworkRequestHolder requestHolder = new NetworkRequestHolder(null);
        Set tagSet = CollectionsKt.toSet(constraintTags);
        Constraints constraints = new Constraints(requestHolder, networkType, false, false, false, false, -1L, -1L, tagSet);
        TimeUnit.MINUTES.getClass();
        TextValidator builder = new PeriodicRequestBuilder(PP3CJobWorkerJobWorker.class, (byte) 1);
        WorkSpec workSpec = (WorkSpec) builder.b;
        String tag = WorkSpec.z;
        // 15 minute interval; flex is kept between 5 minutes and the interval
        if (900000L > (workSpec.h = RangesKt.coerceAtLeast(900000L, 900000L))) {
            LogTagUtils.d().g(tag, "Flex duration greater than interval duration; Changed to 900000");
        }
        // With a 900000 ms interval, the 900000 ms flex is clamped to the range 300000..900000 and
        // stays 900000.
        workSpec.i = RangesKt.coerceIn(900000L, 300000L, workSpec.h);
        LinkedHashMap map = new LinkedHashMap<>();
        // The job id goes into the request's input data under "JOB_ID".
        map.put("JOB_ID", jobId);
        DataMap2 dataMap = new DataMap2(map);
        ThemeColors.B0(dataMap);
        ((WorkSpec) builder.b).e = dataMap;
        ((WorkSpec) builder.b).j = constraints;
        ScheduledRequest workRequest = (PeriodicRequest) builder.a();
        UUID id = workRequest.a;
        String groupName = StringUtils.r(jobId, "TAG_");
        WorkSpecHolder workSpecHolder = RouteFormatter.D(context);
        // KEEP means enqueuing again under the same unique name leaves an already scheduled
        // request in place.
        ExistingRequestPolicy policy = ExistingRequestPolicy.KEEP;
        List workList = Collections.singletonList(workRequest);
        new RequestContinuation(workSpecHolder, groupName, policy, workList, 0).a();
        Objects.toString(id);
        Integer integer = jobId;
        // The map is never cleared here, so each call adds one more UUID entry.
        this.workIdsByUuid.put(id, integer);
    }
}
