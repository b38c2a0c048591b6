package gui;

import data.DataManager;
import data.Event;
import data.Ticket;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of the main window showing the loaded event and how many of its
 * tickets are used.
 * 
 */
public class HeaderPanel extends JPanel {

	private JLabel titleLabel;
	private JLabel infoLabel;
	private JLabel countLabel;

	/**
	 * Creates the header, showing no event.
	 */
	public HeaderPanel() {
		setBackground(Color.white);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;

		titleLabel = new JLabel();
		titleLabel.setFont(new Font("Arial", Font.BOLD, 24));
		add(titleLabel, gbc);

		infoLabel = new JLabel();
		infoLabel.setFont(new Font("Arial", Font.PLAIN, 14));
		add(infoLabel, gbc);

		countLabel = new JLabel();
		countLabel.setFont(new Font("Arial", Font.BOLD, 14));
		add(countLabel, gbc);

		updateHeader();
	}

	/**
	 * Shows the loaded event: title, date and time, location and the ticket
	 * count. Shows nothing of an event when none is loaded.
	 */
	public void updateHeader() {
		Event event = DataManager.getEvent();
		if (event == null) {
			titleLabel.setText("Cortex Tickets Einlasskontrolle");
			infoLabel.setText(" ");
		} else {
			titleLabel.setText(event.getTitle());
			infoLabel.setText(event.getDate() + ", " + event.getTime() + " Uhr, " + event.getLocation());
		}
		updateTicketCount();
	}

	/**
	 * Shows how many of the event's tickets are used, out of all.
	 */
	public void updateTicketCount() {
		Event event = DataManager.getEvent();
		if (event == null) {
			countLabel.setText(" ");
			return;
		}
		int used = 0;
		for (Ticket ticket : event.getTickets().values()) {
			if (ticket.isUsed()) {
				used++;
			}
		}
		countLabel.setText("Entwertet: " + used + " von " + event.getTickets().size() + " Tickets");
	}

}
