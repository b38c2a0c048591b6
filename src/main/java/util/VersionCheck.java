package util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

import main.CortexTicketsSoftware;

import web.WebCommunicator;

/**
 * Tries to check for a new software update via internet.
 * If a new version was available, an according message is displayed on screen.
 */
public class VersionCheck implements Runnable {

	/**
	 * Any failure, such as no connection, an empty response or a version without a dot, is only
	 * printed and the check ends without a message.
	 */
	@Override
	public void run() {
		// check if a new version is available 
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(WebCommunicator.getInstance().getCurrentVersion()));
            String versionNumber =  rd.readLine();
            rd.close();
            versionNumber = versionNumber.trim();
            String[] versionNumbers = versionNumber.split("\\.");
            // Only the first two parts count and they are compared as integers, e.g. server "3.10"
            // is newer than local "3.2".
            int mainVersion = Integer.parseInt(versionNumbers[0]);
            int subVersion = Integer.parseInt(versionNumbers[1]);
            // VERSION must keep the "major.minor" form or parsing throws and no update is ever
            // reported.
            String[] versionNumbersConfig = Config.VERSION.split("\\.");
            int mainVersionConfig = Integer.parseInt(versionNumbersConfig[0]);
            int subVersionConfig = Integer.parseInt(versionNumbersConfig[1]);
            
            if(!versionNumber.equals("") && (mainVersion > mainVersionConfig || (mainVersion == mainVersionConfig && subVersion > subVersionConfig))) {
                JOptionPane.showConfirmDialog(
                        CortexTicketsSoftware.getMainWindow(),
                        "Sie verwenden eine veraltete Version dieser Software. Bitte laden Sie \ndie aktuelle Software unter http://www.eventgate.example herunter.", "Versionsüberprüfung", JOptionPane.DEFAULT_OPTION);
            }
        } catch(Exception ex) {
        	// something went wrong.. 
            ex.printStackTrace();
        }
	}

}
