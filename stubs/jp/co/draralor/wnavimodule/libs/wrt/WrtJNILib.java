package jp.co.draralor.wnavimodule.libs.wrt;

import java.nio.charset.Charset;

/**
 * Stand-in for the module's native route-text splitter (no registry serves it). It reads the
 * sectioned route text that WrtRouteInfo.setDemoRouteSearchInfo also reads ("header:", "node:",
 * "link:", "symbol:", "guide:", "vguide:" lines, each followed by its lines, closed by "end:").
 */
public class WrtJNILib {
    public static final String charSetName = "UTF-8";

    private static final String[] KEYS = {"header:", "node:", "link:", "symbol:", "guide:", "vguide:"};

    /**
     * @param kind  route text version (2)
     * @param input route text
     * @param out   six arrays: header, node, link, symbol, guide, vguide
     * @return 0, or -1 when a section is missing
     */
    public static int getRouteInfo(int kind, byte[] input, byte[][] out) {
        String[] lines = new String(input, Charset.forName(charSetName)).replace("\r", "").split("\n");
        StringBuilder[] parts = new StringBuilder[KEYS.length];
        int current = -1;
        for (String line : lines) {
            int k = java.util.Arrays.asList(KEYS).indexOf(line);
            if (k >= 0) {
                parts[k] = new StringBuilder();
                current = k;
            } else if (line.endsWith(":") && !line.contains(",")) {
                current = -1;
            } else if (current >= 0) {
                parts[current].append(line).append('\n');
            }
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (parts[i] == null) {
                return -1;
            }
            out[i] = parts[i].toString().getBytes(Charset.forName(charSetName));
        }
        return 0;
    }
}
