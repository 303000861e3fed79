/*
 * Builder that edits a SettingsMessage through four string setters. Each setter first calls
 * copyOnWrite, then casts the inherited instance to SettingsMessage and writes one field;
 * setTimeZone2 forwards to setTimeZone.
 */
package unnamed;

public final class SettingsBuilder extends wu1 implements i13 {
    public final void setTitle(String str) {
        copyOnWrite();
        ((SettingsMessage) this.instance).setTitle(str);
    }

    public final void setUrl(String str) {
        copyOnWrite();
        ((SettingsMessage) this.instance).setUrl(str);
    }

    public final void setCategory(String str) {
        copyOnWrite();
        ((SettingsMessage) this.instance).setCategory(str);
    }

    public final void setTimeZone2(String str) {
        copyOnWrite();
        ((SettingsMessage) this.instance).setTimeZone(str);
    }

    public SettingsBuilder(dv1 defaultInstance) {
        super(defaultInstance);
    }
}
