package util;

/**
 * Class containing some relevant configuration constants
 */
public class Config {
	
	/** The web interface's base address, replaced by the system property eventgate.url */
	private static final String SERVER_URL = System.getProperty("eventgate.url", "https://eventgate.example");
	
	/** The current version of this software */
	public static final String VERSION = "3.2";
	
	/** The date of last release in format dd.mm.yyyy */
    public static final String RELEASE_DATE = "24.02.2020";
	
	/** The URL to the list of current event files */
	public static final String EVENTLIST_URL = SERVER_URL + "/application_web_interface/eventList.php";
	
	/** The URL to download the current software versions number from */
	public static final String CURRENT_VERSION_URL = SERVER_URL + "/application_web_interface/currentVersion";
	
	/** The prefix of the URL used to download event files (afterwards followed with the event id) */
	public static final String EVENT_URL = SERVER_URL + "/export/xmlExporter.php?eventid=";
	
	/** The barcode which is scanned when there is no "real" ticket to demonstrate software features. */
	public static final String SAMPLE_BARCODE = "CortexTickets00";
    
    /** The socket port used for communication */
    public static final int SOCKETPORT = 26891;
	
}
