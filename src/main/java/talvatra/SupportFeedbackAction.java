/*
 * Supplies the support feedback form with its title, recipient line and a plain-text system
 * report. The report starts with a heading, then one "name: value" line each for the version, the
 * build revision and every listed system, settings and license value, looked up by name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SupportFeedbackAction extends FeedbackActionBase {
	public static String getContactSupportLabel() {
		return Localizer.get("Contact Support");
	}

	public SupportFeedbackAction(@NotNull ProgressSink sink) {
		super(sink);
	}

	@Override
	protected String getFeedbackTitle() {
		return AppContext.getTitle();
	}

	@Override
	protected String getFeedbackRecipientText() {
		return "Feedback to " + AppContext.getProductName() + " " + BuildInfo.getInstance().getVersion();
	}

	@Override
	protected String buildSystemDetails() {
		BuildInfo buildInfo = BuildInfo.getInstance();

		StringBuilder details = new StringBuilder();
		details.append("System Details\n");
		appendDetailLine("version", buildInfo.getVersion(), details);
		// The revision is turned into text, e.g. 42 gives the line "build: 42".
		appendDetailLine("build", String.valueOf(buildInfo.getRevision()), details);
		appendDetail("os.name", details);
		appendDetail("os.version", details);
		appendDetail("java.runtime.name", details);
		appendDetail("java.runtime.version", details);
		appendDetail("talvatra.settings", details);
		appendDetail("license.LicenseCount", details);
		appendDetail("license.SupportUntil", details);
		appendDetail("license.Email", details);
		appendDetail("license.Id", details);
		return details.toString();
	}

	private void appendDetail(String settingName, StringBuilder output) {
		// The value from Constants.getSetting is appended unchanged; a null value appears as the
		// text "null".
		appendDetailLine(settingName, Constants.getSetting(settingName), output);
	}

	private void appendDetailLine(String settingName, String value, StringBuilder output) {
		output.append(settingName);
		output.append(": ");
		output.append(value);
		output.append("\n");
	}
}
