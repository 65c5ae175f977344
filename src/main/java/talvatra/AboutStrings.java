/*
 * Fixed English labels for the about dialog and the license fields; each getter returns a constant
 * string, and the about title and the dialog title return the same text.
 */
package talvatra;

public final class AboutStrings {
	public static String getAboutTitle() {
		return "About TalvaTra";
	}
	
	public static String getAboutDescription() {
		return "Shows information about TalvaTra.";
	}
	
	public static String getAboutDialogTitle() {
		return "About TalvaTra";
	}
	
	public static String getFreeUpdatesUntilLabel() {
		return "Free Updates Until";
	}
	
	public static String getDemoUntilLabel() {
		return "Demo Until";
	}
	
	public static String getValidUntilLabel() {
		return "Valid Until";
	}
	
	public static String getProgramEditionLabel() {
		return "Program Edition";
	}
	
	public static String getEmailLabel() {
		return "Email";
	}
	
	public static String getAddressLabel() {
		return "Address";
	}
	
	public static String getNameLabel() {
		return "Name";
	}
	
	public static String getUserCountLabel() {
		return "User Count";
	}
}
