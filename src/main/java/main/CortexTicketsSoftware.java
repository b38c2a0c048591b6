package main;

import gui.MainWindow;

/**
 * Starts the entry-control software of Cortex Tickets.
 * 
 */
public class CortexTicketsSoftware {

	/** the one main window of the software */
	private static MainWindow mainWindow;

	/**
	 * Creates and keeps the main window. It is created on the main thread, as
	 * its constructor waits for the event dispatch thread.
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String[] args) {
		mainWindow = new MainWindow();
	}

	/**
	 * @return the main window, or null while it is created
	 */
	public static MainWindow getMainWindow() {
		return mainWindow;
	}

}
