/*
 * Handles the connect button of the client dialog: it either links this program to a ticket server
 * or drops that link, depending on the mode held in DataManager. Connecting checks the typed
 * address, stores it in ClientSocket and sends a test request. Only when that succeeds does it
 * switch to client mode, request the event and close the dialog. Disconnecting, after the user
 * confirms, returns to standalone mode, drops the loaded event, refreshes the main window and
 * closes the dialog.
 */
package gui;

import connection.ClientSocket;
import connection.ClientWriter;

import data.DataManager;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import main.CortexTicketsSoftware;

/**
 * Controller für den Button im RunAsClientDialog
 * 
 */
public class RunAsClientActionListener implements ActionListener {
	
	private RunAsClientDialog dialog;
	
	public RunAsClientActionListener(RunAsClientDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Controllerlogik
	 * 
	 * This method is called when the button in the RunAsClientDialog has
	 * been pushed
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(DataManager.getMode() != Mode.CLIENT) {

			String ip = dialog.getIpTextField().getText();
			
			Pattern ipPattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
			if(!ipPattern.matcher(ip).matches()) {
				JOptionPane.showMessageDialog(dialog, "Die eingegeben IP-Adresse ist fehlerhaft.", "Verbindung zum Server fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// try to connect
			ClientSocket.setIp(ip);
			String textBefore = dialog.getConnectButton().getText();
			dialog.getConnectButton().setText("Bitte warten ...");
			// requestTest uses the address set just above, so setIp must come first; on false the
			// mode stays unchanged and the dialog stays open for another try.
			if(!ClientWriter.requestTest()) {
				dialog.getConnectButton().setText(textBefore);
				JOptionPane.showMessageDialog(dialog, "Die Verbindung zum Ticketserver konnte nicht hergestellt werden. Bitte überprüfen Sie die \nIP-Adresse, Ihr lokales Netzwerk und ob der Ticket-Server erfolgreich gestartet wurde.", "Verbindung zum Server fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
			} else {
				dialog.getConnectButton().setText(textBefore);
				DataManager.setMode(Mode.CLIENT);
				ClientWriter.requestEvent();
				JOptionPane.showMessageDialog(dialog, "Die Verbindung wurde erfolgreich hergestellt.", "Verbindung erfolgreich hergestellt.", JOptionPane.INFORMATION_MESSAGE);
				dialog.dispose();
			}

		} else {
			// offer to disconnect
			int q = JOptionPane.showConfirmDialog(dialog, "Möchten Sie die Verbindung zum Ticketserver wirklich trennen?", "Verbindung trennen", JOptionPane.YES_NO_OPTION);
			if (JOptionPane.YES_OPTION == q) {
				DataManager.setMode(Mode.STANDALONE);
				dialog.setConnectionStatus();
				DataManager.setEvent(null);
				CortexTicketsSoftware.getMainWindow().resetMenu();
				CortexTicketsSoftware.getMainWindow().updateHeader();
				CortexTicketsSoftware.getMainWindow().showSplashScreen();
				dialog.dispose();
			}
		}
	}
	
	

}
