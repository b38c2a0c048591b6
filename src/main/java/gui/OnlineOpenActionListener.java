package gui;

import data.DataManager;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Opens a JDialog to log in and download event data from the internet.
 * 
 */
public class OnlineOpenActionListener implements ActionListener {

	MainWindow mainwindow;

	/**
	 * Creates a new instance of the ActionListener.
	 * 
	 * @param mainwindow
	 *            The main window.
	 */
	OnlineOpenActionListener(MainWindow mainwindow) {
		this.mainwindow = mainwindow;
	}

	/**
	 * Creates a JDialog for the login.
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
							mainwindow,
							"Sie betreiben die Software im Server-Modus. Eine Änderung des Events wirkt sich\n"
									+ "automatisch und ohne Hinweis auf alle verbundenen Clients aus. Anzahl momentan\n"
									+ "verbundener Clients: "
									+ DataManager.getSocketServer()
											.getClientCount()
									+ "\n\nMöchten Sie das Event wirklich wechseln?",
							"Event wechseln", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

		// Reached outside server mode, with no connected clients, or after the user confirmed the
		// switch. The dialog is modal, so this returns only once it is closed.
		new LoginFormDialog(mainwindow);
	}
}
