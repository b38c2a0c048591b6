package gui;

import connection.ServerHandler;

import data.DataManager;
import data.Event;
import data.Mode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import util.FileHelper;
import web.WebCommunicator;

/**
 * The download button of the event list: downloads the event of its row and
 * shows it in the scan screen.
 * 
 */
public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	private MainWindow mainwindow;
	private JButton button = new JButton("Download");
	private String eventId;

	/**
	 * @param mainwindow
	 *            The main window to show the event in.
	 */
	public ButtonCellEditor(MainWindow mainwindow) {
		this.mainwindow = mainwindow;
		button.addActionListener(this);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		eventId = (String) value;
		button.setEnabled(!"-1".equals(eventId));
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return eventId;
	}

	/**
	 * Downloads the event and shows it like a loaded file.
	 * 
	 * @param e
	 *            The button was clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		fireEditingStopped();
		try {
			Event event = new FileHelper().loadInternetFile(WebCommunicator.getInstance().getEvent(eventId));
			if (event != null) {
				DataManager.setEvent(event);
				mainwindow.setMode(MainWindow.SCANMODE);
				mainwindow.resetTicketTablePanel();
				mainwindow.initializeScanScreen();
				if (DataManager.getMode() == Mode.SERVER)
					DataManager.getSocketServer().broadcast(ServerHandler.eventToCommunicate());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mainwindow,
					"Verbindung zum Server fehlgeschlagen, bitte überprüfen Sie Ihre Internetverbindung.",
					"Verbindung zum Server fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
		}
	}

}
