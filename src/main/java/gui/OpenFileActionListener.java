package gui;

import connection.ServerHandler;

import data.DataManager;
import data.Event;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import util.FileHelper;

/**
 * ActionListener for file opening
 * 
 */
public class OpenFileActionListener implements ActionListener {

	MainWindow window;

	/**
	 * Creates a new instance of the ActionListener.
	 * 
	 * @param window
	 *            The main window
	 */
	public OpenFileActionListener(MainWindow window) {
		this.window = window;
	}

	/**
	 * Calls FileHelper.loadFile(). If a valid event is read, it replaces the
	 * loaded event and the scan screen is shown.
	 * 
	 * @param e
	 *            The menu button was clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// When using as Server, warn user that other clients will be affected.
		// Suppress warning, when no other client is connected.
		if (DataManager.getMode() == Mode.SERVER
				&& DataManager.getSocketServer().getClientCount() > 0)
			if (JOptionPane
					.showConfirmDialog(
							window,
							"Sie betreiben die Software im Server-Modus. Eine Änderung des Events wirkt sich\n"
									+ "automatisch und ohne Hinweis auf alle verbundenen Clients aus. Anzahl momentan\n"
									+ "verbundener Clients: "
									+ DataManager.getSocketServer()
											.getClientCount()
									+ "\n\nMöchten Sie das Event wirklich wechseln?",
							"Event wechseln", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

		// null leaves the loaded event and the screen unchanged.
		Event event = new FileHelper().loadFile();

		if (event != null) {
			// The event has to be set first, because initializeScanScreen does nothing without an
			// event.
			DataManager.setEvent(event);
			window.setMode(MainWindow.SCANMODE);
			// The old tabbed pane is removed before a new one is built for the new event.
			window.resetTicketTablePanel();
			window.initializeScanScreen();
			// Clients are sent the new event only after it has been loaded locally.
			if (DataManager.getMode() == Mode.SERVER)
				DataManager.getSocketServer().broadcast(
						ServerHandler.eventToCommunicate());
		}
	}

}
