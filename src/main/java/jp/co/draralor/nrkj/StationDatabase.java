package jp.co.draralor.nrkj;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import unnamed.AppHelper;
import unnamed.ServerRequest;
import unnamed.SessionState;

/**
 * The map input screen's nearby-stop request (InputMapActivity's "&amp;c=61&amp;p=220" on the text
 * search CGI). The answer is kept as it came in the storage file "InputNearestStation", which the
 * screen reads back as Shift_JIS text: two header lines, the names line, the line of lat,lon pairs
 * and the distances line, values separated by commas.
 */
public final class StationDatabase {

    private final Context context;

    public StationDatabase(Context context) {
        this.context = context;
    }

    /**
     * Sends the request and stores the answer. Returns the number of names on its names line
     * (0 when there is none), or -1 when the request fails.
     */
    public final int request(String url) {
        try {
            BufferedInputStream in = new ServerRequest(context).openStream(0, url);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), "InputNearestStation");
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes.toByteArray()), "SJIS"));
            reader.readLine();
            reader.readLine();
            String names = reader.readLine();
            return names == null || names.isEmpty() ? 0 : names.split(",").length;
        } catch (Exception e) {
            AppHelper.logException(e);
            return -1;
        }
    }
}
