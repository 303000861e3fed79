package jp.co.draralor.wnavimodule.libs.comm;

/**
 * 区切り文字で分割した1行の値を取り出します。
 * A field past the end reads as the default text given to the constructor.
 */
public class Argv {
    private final String[] fields;
    private final String defaultValue;

    public Argv(String line, String separator) {
        this(line, separator, "");
    }

    public Argv(String line, String separator, String defaultValue) {
        this.fields = (line == null) ? new String[0] : line.split(java.util.regex.Pattern.quote(separator), -1);
        this.defaultValue = defaultValue;
    }

    public final int getCount() {
        return fields.length;
    }

    public final String get(int index) {
        return (index >= 0 && index < fields.length) ? fields[index] : defaultValue;
    }

    public final int getInt(int index) {
        return getInt(index, 0);
    }

    public final int getInt(int index, int defaultInt) {
        try {
            return Integer.parseInt(get(index).trim());
        } catch (NumberFormatException e) {
            return defaultInt;
        }
    }
}
