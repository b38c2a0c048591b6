/*
 * Builds a modal dialog, centered on the main window, that shows whether this machine serves
 * tickets, its address and how many clients are connected, with one button to start or stop the
 * server. RunAsServerActionListener handles that button: it changes the mode in DataManager and
 * then calls setServerStatus to redraw the label and button text. While the mode is SERVER, the
 * dialog is registered with the socket server through notifyMe. Closing it, by either the close
 * button or the window control, unregisters it.
 */
package gui;

import data.DataManager;
import data.Mode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog zum Starten und Stoppen des Ticket-Servers
 *
 */
public class RunAsServerDialog extends JDialog {
	
	/**
	 * Holds the multi-line HTML status; setServerStatus widens its minimum size for the longer
	 * text shown while the server runs.
	 */
	JLabel statusLabel;
	JButton connectButton;
	
	/**
	 * Öffnet den RunAsServerDialog
	 * Der übergebene Parameter ist die Mainwindow, um die Position festlegen zu können
	 * 
	 * @param mainwindow benötigt um die Position des Dialogs zur Mitte der Hauptansicht ausrichten zu können
	 */
	public RunAsServerDialog(MainWindow mainwindow) {
		
		// create window
		setModal(true);
		setTitle("Diesen Rechner als Ticket-Server betreiben");		
		setSize(new Dimension(400, 310));
		
		// set position
		int x = (int) (mainwindow.getLocationOnScreen().getX() + (mainwindow.getWidth() / 2) - (getWidth() / 2));
		int y = (int) ((mainwindow.getLocationOnScreen().getY() + (mainwindow.getHeight() / 2)) - (getHeight() / 2));
		// A 310-high dialog over a main window at screen y 50 and 800 high lands at y = 50 + 400 -
		// 155 = 295; x follows the same rule with the widths.
		setLocation(x, y);
		
		// set background
		getContentPane().setBackground(Color.white);
		setResizable(false);
		setLayout(new GridBagLayout());
		
		// content
		GridBagConstraints gConstraints = new GridBagConstraints();
		
		// image logo
		gConstraints.gridx = 0;
        gConstraints.gridy = 0;
        gConstraints.insets = new Insets(0, 0, 15, 0);
		ImageIcon icon = new ImageIcon(RunAsServerDialog.class.getResource("/gfx/logo_infobox.png"));
		JLabel logolabel = new JLabel(icon);
		logolabel.setOpaque(false);
		logolabel.setMinimumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		logolabel.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		add(logolabel, gConstraints);

		// heading
		gConstraints.gridy = 1;
        gConstraints.insets = new Insets(3, 0, 0, 0);
		JLabel headinglabel = new JLabel("Diesen Rechner als Ticket-Server betreiben");
		headinglabel.setFont(new Font("Arial", Font.BOLD, 14));
		add(headinglabel, gConstraints);
		
		// server status
		gConstraints.gridy = 2;
        gConstraints.insets = new Insets(15, 0, 10, 0);
		statusLabel = new JLabel();
		statusLabel.setMinimumSize(new Dimension(180, 50));
		statusLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		add(statusLabel, gConstraints);
		
		// connect button
		gConstraints.gridy = 3;
		gConstraints.insets = new Insets(0, 0, 15, 0);
		connectButton = new JButton();
		connectButton.setPreferredSize(new Dimension(160, 40));
		connectButton.setMinimumSize(new Dimension(160, 40));
		connectButton.addActionListener(new RunAsServerActionListener(this));
		add(connectButton, gConstraints);
		
		// close button
		gConstraints.gridy = 4;
		gConstraints.insets = new Insets(0, 0, 10, 0);
		JButton okbutton = new JButton("Fenster schließen");
		okbutton.setPreferredSize(new Dimension(140, 28));
		okbutton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				if(DataManager.getMode() == Mode.SERVER) {
					// stop notifying this dialog about clients
					DataManager.getSocketServer().notifyMe(null);
				}
				dispose();
			}
		});
		add(okbutton, gConstraints);
		// the window's close control acts as the close button
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Routing the window's close control through the button makes both ways of closing
				// drop the notification registration before disposing.
				okbutton.doClick();
			}
		});
		
		// Sets the label and button text before the dialog appears; registration follows so
		// updates only reach a fully built dialog, and setVisible is last because a modal dialog
		// blocks here until closed.
		setServerStatus();
		
		if(DataManager.getMode() == Mode.SERVER) {
			// notify dialog if clients add/remove
			DataManager.getSocketServer().notifyMe(this);
		}
		
		setVisible(true);
	}
	
	/**
	 * Reads the mode and client count from DataManager on each call, so it can be invoked again
	 * whenever either changes. A count of 0 gives "kein Client verbunden", 1 gives "1 Client
	 * Verbindungen", and 4 gives "4 Clients verbunden".
	 */
	public void setServerStatus() {
		if(DataManager.getMode() == Mode.SERVER) {
			String clientString = "kein Client verbunden";
			int clientCount = DataManager.getSocketServer().getClientCount();
			if(clientCount == 1)
				clientString = "1 Client Verbindungen";
			else if(clientCount > 1)
				clientString = clientCount + " Clients verbunden";
			statusLabel.setMinimumSize(new Dimension(300, 50));
			statusLabel.setText("<html><body><b>Status:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </b>Server läuft und akzeptiert Verbindungen<br><b>IP-Adresse: </b>&nbsp;" + DataManager.getSocketServer().getIP() + "<br><b>Clients: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + clientString + "</body></html>");
			connectButton.setText("Server stoppen");
		} else {
			// Restores the narrower minimum width and keeps the three row headings with empty
			// values, so the label keeps the same three-line shape as when running.
			statusLabel.setMinimumSize(new Dimension(180, 50));
			statusLabel.setText("<html><body><b>Status:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </b>Server läuft nicht<br><b>IP-Adresse: </b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><b>Clients: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></body></html>");
			connectButton.setText("Server starten");
		}
	}
	
}
