package util;

import data.Event;
import data.XMLLoader;
import data.XMLSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class is used to read and write event files.
 */
public class FileHelper {
	
    /**
     * Returns the path to the application data folder.
     * Creates the directory if not existing.
     * 
     * @return the path to application data directory
     */
    private String getAppDataDir() {
        // determines the directory
        String appDataRoot = System.getenv("APPDATA");
        // Fallback order is APPDATA, then HOME, then "temp", then the working directory, so the
        // same machine always resolves to the same folder.
        if ( appDataRoot == null )
                appDataRoot = System.getenv("HOME");
        if ( appDataRoot == null )
                appDataRoot = System.getenv("temp");
        if ( appDataRoot == null )
                appDataRoot = System.getProperty("user.dir");
        if ( appDataRoot == null )
                appDataRoot = "";

        // checks if directory exists and creates if not
        File checkDir = new File( appDataRoot + "/CortexTickets" );
        // The folder is created on first use and reused afterwards; the returned path always ends
        // in CortexTickets.
        if (checkDir.exists())
                return checkDir.getPath();
        else {
                checkDir.mkdir();
                return checkDir.getPath();
        }
    }

	
	/**
	 * Opens a file dialog to load an event from file system.
	 * 
	 * @return the event or null if none was loaded
	 */
	public Event loadFile() {
		Event event = null;
		
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories must stay accepted so the user can navigate; the extension match
				// ignores case, so ".CTT" files also show.
				return (f.isDirectory() || f.getName().toLowerCase().endsWith(".ctt")); 
			}

			@Override
			public String getDescription() {
				return "Cortex Tickets";
			}
			
		});
		// Cancel or a dialog error leaves event null, which is what the caller receives.
		int state = fc.showOpenDialog(null);
		
		if (state == JFileChooser.APPROVE_OPTION) {
		    File file = fc.getSelectedFile();
                    try {
                        event = new XMLLoader().loadEventToGui(new FileInputStream(file));
                        // check if there already is an event session for this event
                        File storedFile = new File(getAppDataDir() + "/event_" + event.getId() + ".ctt");
                        if (storedFile.exists()) {
                            int n = JOptionPane.showConfirmDialog(
                                null, "Es wurde bereits eine Einlasskontrolle für diese Veranstaltung begonnen. Möchten Sie bereits entwertete Tickets berücksichtigen?", "Achtung: Veranstaltung bereits gestartet", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            // Anything but NO, including closing the dialog, keeps the stored
                            // progress, so checked tickets are not dropped by accident.
                            if (n != JOptionPane.NO_OPTION) { // yes, or the question was closed
                                // load the stored event file
                                event = new XMLLoader().loadEventToGui(new FileInputStream(storedFile));
                            } else { // NO -> setting all tickets as not checked
                                // Saving the freshly loaded event replaces the stored session and
                                // discards tickets already marked as checked.
                                saveFile(event); // overwrites the currently stored file
                            }
                        } else {
                            // First load of this event writes a session file so a later load can
                            // resume it.
                            saveFile(event);
                        }
                    } catch (Exception ex) {
                        // If the failure came after the first parse, event is already set and is
                        // still returned despite the error dialog.
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Die Datei konnte nicht gelesen werden oder ist fehlerhaft!", "Fehler beim Einlesen der Datei", JOptionPane.ERROR_MESSAGE);
                    }
		}
		return event;
	}
	
    /**
     * Loads and parses an event from given inputstream.
     * Can stream a file from internet.
     * 
     * @param ins the inputstream to parse the event from
     * @return the loaded event, or null if none could be loaded
     */
    public Event loadInternetFile(InputStream ins) {
        Event event = null;
        try {
            event = new XMLLoader().loadEventToGui(ins);
            // A null result skips the session handling and is returned as is.
            if (event != null) {
                // check if there already is an event session saved for this event
                File storedFile = new File(getAppDataDir() + "/event_" + event.getId() + ".ctt");
                if (storedFile.exists()) {
                    int n = JOptionPane.showConfirmDialog(
                            null, "Es wurde bereits eine Einlasskontrolle für diese Veranstaltung begonnen. Möchten Sie bereits entwertete Tickets berücksichtigen?", "Achtung: Veranstaltung bereits gestartet", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (n != JOptionPane.NO_OPTION) { // yes, or the question was closed
                        // load the stored event file and override internet file
                        event = new XMLLoader().loadEventToGui(new FileInputStream(storedFile));
                    } else { // NO -> setting all tickets as not checked
                        saveFile(event); // overwrites the currently stored file
                    }
                } else {
                    saveFile(event);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Die Datei konnte nicht gelesen werden oder ist fehlerhaft!", "Fehler beim Einlesen der Datei", JOptionPane.ERROR_MESSAGE);
        }
        return event;
    }
	
	/**
	 * Saves an event file
	 * 
	 * @param event the event to be saved
	 */
	public void saveFile(Event event) {
		// Same path scheme as the loaders use, so what is saved here is what a later load finds.
		File storedFile = new File(getAppDataDir() + "/event_" + event.getId() + ".ctt");
                
                try {  
                    // Only FileNotFoundException is handled here; unchecked exceptions from saving
                    // reach the caller, where both load methods catch them.
                    new XMLSaver().saveEvent(event, new FileOutputStream(storedFile));
                } catch (FileNotFoundException ex) {
                    JOptionPane.showMessageDialog(null, "Fehler beim Speichern der Datei.", "Speichern fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
                }
	}

}
