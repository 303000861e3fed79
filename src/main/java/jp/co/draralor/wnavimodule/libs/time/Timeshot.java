/*
 * Pairs a snapshot folder name with the relative paths it holds. The array is stored and returned
 * as given.
 */
package jp.co.draralor.wnavimodule.libs.time;

public class Timeshot {
	private String timestamp;
	private String[] targets;

	public Timeshot(final String timestamp, final String[] targets) {
		this.timestamp = timestamp;
		this.targets = targets;
	}

	public String[] getTargets() {
		return targets;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
