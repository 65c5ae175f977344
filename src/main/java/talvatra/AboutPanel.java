/*
 * Fills the about tab. The base class gets the license, paths, progress sink and window, while
 * this subclass supplies the icon, a one-line license summary, the third-party library lines and
 * the page content. The content panel is built right after the base constructor from its parent
 * composite, and populateContent later fills it through a license section.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.NativeResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class AboutPanel extends AbstractAboutTab {
	private final Action aboutContent;

	public AboutPanel(License license, AppPaths context, @NotNull ProgressSink settings, @NotNull ViewSettings viewSettings, @NotNull DialogDisplayer window) {
		super(null, context, license, settings, LicenseSection.DEFAULT, window);
		aboutContent = PanelFactory.create(viewSettings, getParentComposite());
		setTitle(AboutStrings.getAboutDialogTitle());
	}

	@Override
	protected Image getTabIcon() {
		return Icons.getAboutIcon();
	}

	@Override
	protected String getLicenseText(License license, DateFormat formatter) {
		StringBuilder licenseInfo = new StringBuilder();

		licenseInfo.append("License: ");

		// Branches are tried in order and only the first match is used, so a personalized demo is
		// reported before the plain demo check and a counted license before the professional one;
		// anything left over is shown as Foundation.
		if (license.isPersonalizedDemo()) {
			licenseInfo.append("Personalized Demo until ").append(formatter.format(license.getExpiryDate()));
		} else if (license.isDemo()) {
			licenseInfo.append("Demo until ").append(formatter.format(license.getExpiryDate()));
		} else if (license.isCountedLicense()) {
			licenseInfo.append(license.getEditionName(false));
			// A counted license adds the user count only when it is positive: 5 gives " (5
			// Users)", while 0 adds nothing.
			if (license.getUserCount() > 0) {
				licenseInfo.append(" (").append(license.getUserCount()).append(" Users)");
			}
		} else if (license.isProfessional()) {
			licenseInfo.append("Professional (");
			// Here the threshold is above one: a count of 3 gives "Professional (3 Users)", while
			// 1 or less gives "Professional (Single User)".
			if (license.getUserCount() > 1) {
				licenseInfo.append(license.getUserCount()).append(" Users");
			} else {
				licenseInfo.append("Single User");
			}
			licenseInfo.append(")");
		} else {
			licenseInfo.append("Foundation");
		}

		return licenseInfo.toString();
	}

	@Override
	protected List getThirdPartyLibraries() {
		List libraries = new ArrayList();
		libraries.add("Powered by several 3rd party libraries, most notable:");
		// The IDEA line is listed only when the platform reports it available.
		if (Platform.isIdeaAvailable()) {
			libraries.add("   IntelliJ IDEA (fsNotifier), \u00a9 by JetBrains s.r.o.");
		}
		libraries.add("   JNA, \u00a9 by Alex Sample");
		libraries.add("   Log4J, \u00a9 by Apache Software Foundation");
		libraries.add("   Subversion JavaHL " + getSubversionVersion());
		libraries.add("        \u00a9 by Apache Software Foundation ");
		libraries.add("   SWT, \u00a9 by eclipse.org");
		libraries.add("   Trilead SSH, \u00a9 by Trilead AG");
		return libraries;
	}

	@Override
	protected int[] getPageIds() {
		return new int[]{15};
	}

	@Override
	protected BuildInfo getTabCategory() {
		return BuildInfo.getInstance();
	}

	@Override
	protected void populateContent(License license, DateFormat formatter, Composite parent) {
		LicenseSection section = new LicenseSection(license, false);
		section.populate(aboutContent, parent);
	}

	private static String getSubversionVersion() {
		StringBuilder builder = new StringBuilder();
		// The native library is loaded before either version is read; the result has the form
		// "<version> (runtime version <runtime>) " with a trailing space.
		NativeResources.loadNativeLibrary();
		builder.append(NativeResources.getVersion().toString());
		builder.append(" (runtime version ");
		builder.append(NativeResources.getRuntimeVersion().toString());
		builder.append(") ");
		return builder.toString();
	}
}
