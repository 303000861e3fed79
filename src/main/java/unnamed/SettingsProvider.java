/*
 * Supplies SettingsData to callers through a single getSettings method.
 */
package unnamed;

public interface SettingsProvider {
   SettingsData getSettings();
}
