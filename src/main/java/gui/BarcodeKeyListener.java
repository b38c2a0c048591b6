package gui;

import connection.ClientWriter;
import connection.ServerHandler;

import data.Check;
import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;

/**
 * Checks the input of the barcode field of the scan screen when Enter is
 * pressed: a barcode, or a ticket number which has to be confirmed.
 * 
 */
public class BarcodeKeyListener extends KeyAdapter {

	MainWindow mainwindow;

	/**
	 * Creates a new instance of the KeyListener.
	 * 
	 * @param mainwindow
	 *            The main window.
	 */
	public BarcodeKeyListener(MainWindow mainwindow) {
		this.mainwindow = mainwindow;
	}

	/**
	 * Checks the barcode field's text on Enter. A client asks the server, which
	 * answers through the ClientHandler.
	 * 
	 * @param e
	 *            A key was pressed in the barcode field.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_ENTER) {
			return;
		}
		String input = mainwindow.getScanPanel().barcodeField.getText();
		if (DataManager.getMode() == Mode.CLIENT) {
			ClientWriter.requestTicketValidation(input);
			return;
		}

		Map<Integer, Ticket> tickets = DataManager.getEvent().getTickets();
		Ticket ticket = Check.checkInput(tickets, input);
		if (ticket == null) {
			ticket = Check.checkChecksum(tickets, input);
			// a ticket number has to be confirmed
			if (ticket != null && mainwindow.showTicketVerification(ticket) == null) {
				return;
			}
		}
		mainwindow.getScanPanel().scanned(ticket);

		mainwindow.updateTicketCount();
		TicketTableWithSearchPanel ttp = mainwindow.getTicketTablePanel();
		if (ttp != null)
			ttp.updateTicketTable();
		if (DataManager.getMode() == Mode.SERVER)
			DataManager.getSocketServer().broadcast(ServerHandler.eventToCommunicate());
	}

}
