/*
 * Toggles this machine's ticket server from the server dialog's button. In server mode it stops
 * the server, asking first when clients are connected. Otherwise it starts one, but only once an
 * event is loaded, and falls back to standalone if the server is not running afterwards. Unless
 * stopping is cancelled, it ends by refreshing the dialog's status text.
 */
package gui;

import connection.SocketServer;

import data.DataManager;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 
 * Controllerlogik für den RunAsServerDialog
 */
public class RunAsServerActionListener implements ActionListener {
	
	private RunAsServerDialog dialog;
	
	public RunAsServerActionListener(RunAsServerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(DataManager.getMode() == Mode.SERVER) {
			// offer to stop server
			SocketServer socketServer = DataManager.getSocketServer();
			// The question is skipped when no server object exists or no client is connected; with
			// 1 client the text is singular, with 3 it reads "Es sind momentan 3 Clients".
			if(socketServer != null && socketServer.getClientCount() > 0) {
				String clientString;
				if(socketServer.getClientCount() == 1)
					clientString = "Es ist momentan 1 Client";
				else
					clientString = "Es sind momentan " + socketServer.getClientCount() + " Clients";
				int q = JOptionPane.showConfirmDialog(dialog, "Möchten Sie den Ticketserver wirklich beenden?\n" + clientString + " mit dem Server verbunden.", "Verbindung trennen", JOptionPane.YES_NO_OPTION);
				if(JOptionPane.YES_OPTION != q)
					return; // cancel
			}
			
			DataManager.setMode(Mode.STANDALONE);
			
		} else {
			// offer to start server
			if(DataManager.getEvent() == null) {
				JOptionPane.showMessageDialog(dialog, "Bitte laden Sie zuerst ein Event, das Sie im Netzwerk anbieten wollen,\nbevor Sie den Server starten.", "Kein Event geladen", JOptionPane.INFORMATION_MESSAGE);
				dialog.dispose();
			} else {
				// start server
				DataManager.setMode(Mode.SERVER);
				if(!DataManager.getSocketServer().isRunning()) {
					JOptionPane.showMessageDialog(dialog, "Der Server konnte nicht gestartet werden, da Ihr Betriebssystem den Zugriff auf den Port 26891 nicht erlaubt.", "Fehler", JOptionPane.ERROR_MESSAGE);
					DataManager.setMode(Mode.STANDALONE);
				} else {
					// Registers the dialog with the running server so the client count shown in it
					// stays current; RunAsServerDialog removes this registration when it closes.
					DataManager.getSocketServer().notifyMe(dialog);
				}
			}
		}

		dialog.setServerStatus();
	}

}
