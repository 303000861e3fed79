import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Rewrites unpacked AAR resources (in place) so that aapt2 (2.19) compiles and links them against an older framework-res.apk.
 * Usage: java SanitizeRes.java AARS_DIR FRAMEWORK_APK EXTRA_RES_DIR [AAPT]
 *   AARS_DIR       one folder per unpacked AAR, each may have res/
 *   FRAMEWORK_APK  the -I of the later aapt call; its public resources are read with `aapt dump resources`
 *   EXTRA_RES_DIR  written: values/sanitize.xml, to be passed as one more -S
 * Deterministic: files are visited in sorted order, outputs are sorted.
 */
public class SanitizeRes {
    static final Set<String> fw = new HashSet<>();          // "attr/name", "color/name", ... public in FRAMEWORK_APK
    static final Map<String, String> macros = new TreeMap<>();
    static final Set<String> localAttrs = new TreeSet<>();   // android:X (missing) -> local attr android_X
    static final Map<String, Integer> counts = new TreeMap<>();

    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]);
        Path extra = Paths.get(a[2]);
        String aapt = a.length > 3 ? a[3] : "aapt";
        Process p = new ProcessBuilder(aapt, "dump", "resources", a[1]).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+): flags=0x4");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) fw.add(m.group(1)); }
        }
        if (p.waitFor() != 0 || fw.isEmpty()) throw new IllegalStateException("aapt dump resources " + a[1] + " failed");

        List<Path> files;
        try (Stream<Path> s = Files.walk(aars)) {
            files = s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getParent().getFileName().toString().equals("res"))
                     .sorted().collect(Collectors.toList());
        }
        // pass 1: <macro name="x">value</macro> (aapt2 2.19 does not know the tag)
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : files) if (isValues(f)) {
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // names defined by the AARs themselves (for the stand-ins of absent framework colors)
        for (Path f : files) {
            if (!isValues(f)) { defined.add(f.getParent().getFileName().toString().replaceFirst("-.*", "") + "/" + f.getFileName().toString().replaceFirst("\\.xml$", "")); continue; }
            Matcher m = Pattern.compile("<(color|dimen|string|bool|integer|drawable)\\s+name=\"([^\"]+)\"").matcher(read(f));
            while (m.find()) defined.add(m.group(1) + "/" + m.group(2));
        }
        // pass 2: rewrite
        for (Path f : files) {
            String t = read(f), o = t;
            if (isValues(f)) t = sanitizeValues(t);
            t = expandMacros(t);
            t = replaceMissingResourceRefs(t);
            if (!isValues(f)) t = renameMissingXmlAttrs(t);
            if (!t.equals(o)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
        }
        // extra values: local stand-ins for the missing android: attrs and framework colours
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String x : localAttrs)
            b.append("    <attr name=\"android_").append(x).append("\" format=\"").append(x.equals("lStar") ? "float" : "reference|string|color|dimension|boolean|integer|float|fraction").append("\"/>\n");
        for (Map.Entry<String, String> e : standIns.entrySet())
            b.append("    <").append(e.getKey().replaceFirst("/.*", "")).append(" name=\"android_").append(e.getKey().replaceFirst(".*/", ""))
             .append("\">").append(e.getValue()).append("</").append(e.getKey().replaceFirst("/.*", "")).append(">\n");
        b.append("</resources>\n");
        Files.createDirectories(extra.resolve("values"));
        Files.write(extra.resolve("values/sanitize.xml"), b.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("SanitizeRes: " + files.size() + " xml files; local attrs for missing android: attrs " + localAttrs + "; " + counts);
    }

    static final Pattern missingRef = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)");

    static String sanitizeValues(String t) {
        // <macro> definitions go (their uses are expanded)
        t = count(t, "(?s)\\s*<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "", "<macro> removed");
        // android:X that the framework lacks
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("<attr\\s+name=\"android:([A-Za-z_]+)\"").matcher(t);
        while (m.find()) {
            boolean missing = !fw.contains("attr/" + m.group(1));
            if (missing) { localAttrs.add(m.group(1)); count("styleable android:X -> local attr android_X"); }
            m.appendReplacement(sb, Matcher.quoteReplacement(missing ? "<attr name=\"android_" + m.group(1) + "\"" : m.group()));
        }
        m.appendTail(sb); t = sb.toString();
        return t;
    }

    static final Set<String> defined = new HashSet<>();
    static final Map<String, String> standIns = new TreeMap<>();   // "color/system_x" -> value of @color/android_system_x

    // @android:color/system_accent1_600 etc. (API 31+) -> @color/android_system_accent1_600, defined in EXTRA_RES_DIR as
    // the matching tone of material's static palette where material is there (accent1/2/3, neutral1/2 -> primary,
    // secondary, tertiary, neutral, neutral_variant; _N -> tone 100-N/10; system_<role>[_light|_dark] -> m3_sys_color_[light_|dark_]<role>),
    // else a mid gray. Any other absent framework resource is an error (add a rule).
    static String replaceMissingResourceRefs(String t) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)").matcher(t);
        while (m.find()) {
            String key = m.group(1) + "/" + m.group(2);
            if (fw.contains(key)) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
            if (!m.group(1).equals("color")) throw new IllegalStateException("no rule for absent framework resource " + m.group());
            standIns.computeIfAbsent(key, k -> colorStandIn(m.group(2)));
            count("@android:color/X (absent) -> @color/android_X");
            m.appendReplacement(sb, Matcher.quoteReplacement("@color/android_" + m.group(2)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    static String colorStandIn(String n) {
        String[] pal = {"accent1", "primary", "accent2", "secondary", "accent3", "tertiary", "neutral1", "neutral", "neutral2", "neutral_variant"};
        Matcher t = Pattern.compile("system_([a-z0-9]+)_(\\d+)").matcher(n);
        if (t.matches()) {
            int shade = Integer.parseInt(t.group(2)), tone = shade == 10 ? 99 : shade == 50 ? 95 : 100 - shade / 10;
            for (int i = 0; i < pal.length; i += 2)
                if (pal[i].equals(t.group(1)) && defined.contains("color/m3_ref_palette_" + pal[i + 1] + tone)) return "@color/m3_ref_palette_" + pal[i + 1] + tone;
        }
        Matcher r = Pattern.compile("system_(.+?)(?:_(light|dark))?").matcher(n);
        if (r.matches()) {
            String c = "m3_sys_color_" + (r.group(2) != null ? r.group(2) + "_" : "") + r.group(1);
            if (defined.contains("color/" + c)) return "@color/" + c;
        }
        return "#FF808080";
    }

    static String expandMacros(String t) {
        if (!t.contains("@macro/")) return t;
        for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
            StringBuffer sb = new StringBuffer();
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("undefined macro " + m.group());
                count("@macro/x expanded");
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb); t = sb.toString();
        }
        return t;
    }

    // android:X="..." (layouts, color state lists, drawables) with X absent -> app:android_X="..."
    static String renameMissingXmlAttrs(String t) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("(\\s)android:([A-Za-z_]+)(\\s*=)").matcher(t);
        boolean any = false;
        while (m.find()) {
            boolean missing = !fw.contains("attr/" + m.group(2));
            if (missing) { any = true; localAttrs.add(m.group(2)); count("XML attribute android:X -> app:android_X"); }
            m.appendReplacement(sb, Matcher.quoteReplacement(missing ? m.group(1) + "app:android_" + m.group(2) + m.group(3) : m.group()));
        }
        m.appendTail(sb); t = sb.toString();
        if (any && !t.contains("xmlns:app=")) t = t.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
        return t;
    }

    static String count(String t, String re, String rep, String what) {
        Matcher m = Pattern.compile(re).matcher(t);
        int n = 0; while (m.find()) n++;
        if (n == 0) return t;
        counts.merge(what, n, Integer::sum);
        return m.replaceAll(rep);
    }
    static void count(String what) { counts.merge(what, 1, Integer::sum); }
    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }
    static String read(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }
}
