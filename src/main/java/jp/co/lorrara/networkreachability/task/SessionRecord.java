package jp.co.lorrara.networkreachability.task;

import java.util.Date;

/**
 * Result of one latency test (NetworkTestRunner.runTest). Fields stay null when the test did not
 * get that far.
 */
public final class SessionRecord {
    /** Tested URL. */
    public String name;
    /** Start of the request, after the connection was made, and end of the download. */
    public Date createdDate;
    public Date updatedDate;
    public Date expireDate;
    /** Latency: milliseconds from the request to the response header. */
    public Long startTimeMillis;
    /** Milliseconds of the whole test and of the connection alone. */
    public Long endTimeMillis;
    public Long durationMillis;
    /** HTTP response code. */
    public Integer count;
    /** Bytes received. */
    public Long status;
    /** Error code ("-1001" connect timeout, "-1003" connect failure, "-2001" read timeout) and text. */
    public String sessionId;
    public String externalId;
}
