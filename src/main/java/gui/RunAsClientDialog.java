/*
 * Builds a modal, fixed-size dialog, centered on the main window, where the user enters the ticket
 * server's address and connects or disconnects. Rows are stacked in a GridBagLayout: logo,
 * heading, instructions, a panel holding the address field and connect button, and a close button.
 * The connect button is wired to RunAsClientActionListener, which reads the field and button
 * through the getters and calls setConnectionStatus after a disconnect. The constructor also calls
 * it once, so the controls match the current mode before the dialog is shown.
 */
package gui;

import connection.ClientSocket;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Öffnet das Dialogfenster welches dazu dient, die IP des Ticket-Servers zu konfigurieren
 *
 */
public class RunAsClientDialog extends JDialog {
	
	JLabel statusLabel;
	JButton connectButton;
	JTextField ipTextField;
	
	/**
	 * 
	 * @param mainwindow benötigt um die Position des Dialogs zur Mitte der Hauptansicht ausrichten zu können
	 */
	public RunAsClientDialog(MainWindow mainwindow) {
		
		// create window
		setModal(true);
		setTitle("Über Cortex Tickets Software");		
		setSize(new Dimension(400, 315));
		
		// set position
		int x = (int) (mainwindow.getLocationOnScreen().getX() + (mainwindow.getWidth() / 2) - (getWidth() / 2));
		int y = (int) ((mainwindow.getLocationOnScreen().getY() + (mainwindow.getHeight() / 2)) - (getHeight() / 2));
		// Centers the dialog over the main window: a main window at screen x 100 and 1000 wide
		// gives x = 100 + 500 - 200 = 400 for this 400-wide dialog; y is derived the same way from
		// the heights.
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
        gConstraints.insets = new Insets(0, 0, 12, 0);
		// The logo is loaded from the classpath; its icon size is set as both minimum and
		// preferred size so GridBagLayout keeps the label at the image's size.
		ImageIcon icon = new ImageIcon(RunAsClientDialog.class.getResource("/gfx/logo_infobox.png"));
		JLabel logolabel = new JLabel(icon);
		logolabel.setOpaque(false);
		logolabel.setMinimumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		logolabel.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		add(logolabel, gConstraints);

		// heading
		gConstraints.gridy = 1;
        gConstraints.insets = new Insets(3, 0, 0, 0);
		JLabel headinglabel = new JLabel("Diesen Rechner mit einem Ticket-Server verbinden");
		headinglabel.setFont(new Font("Arial", Font.BOLD, 14));
		add(headinglabel, gConstraints);
		
		// connection instructions
		gConstraints.gridy = 2;
        gConstraints.insets = new Insets(15, 0, 12, 0);
		statusLabel = new JLabel("<html><body>Bitte tragen Sie hier die IP-Adresse des Ticket-Servers ein, um<br>eine Verbindung innerhalb eines lokalen Netzwerkes herzustellen.</body></html>");
		statusLabel.setBackground(Color.red);
		statusLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		statusLabel.setMinimumSize(new Dimension(360, 50));
		add(statusLabel, gConstraints);
		
		// connection panel
		gConstraints.gridy = 3;
		gConstraints.insets = new Insets(0, 0, 20, 0);
		JPanel connectPanel = new JPanel();
		connectPanel.setMinimumSize(new Dimension(360, 50));
		connectPanel.setPreferredSize(new Dimension(360, 50));
		JLabel connectLabel = new JLabel("IP-Adresse:");
		connectLabel.setHorizontalAlignment(JLabel.RIGHT);
		connectLabel.setMaximumSize(new Dimension(100, 40));
		connectLabel.setPreferredSize(new Dimension(100, 40));
		connectPanel.add(connectLabel);
		ipTextField = new JTextField();
		ipTextField.setPreferredSize(new Dimension(125, 40));
		ipTextField.setMinimumSize(new Dimension(125, 40));
		connectPanel.add(ipTextField);
		connectButton = new JButton();
		connectButton.setPreferredSize(new Dimension(100, 40));
		connectButton.setMinimumSize(new Dimension(100, 40));
		// Each click goes to the listener, which chooses between connecting and disconnecting from
		// the current mode in DataManager, not from this button's label.
		connectButton.addActionListener(new RunAsClientActionListener(this));
		connectPanel.add(connectButton);
		add(connectPanel, gConstraints);
		
		// close button
		gConstraints.gridy = 4;
		gConstraints.insets = new Insets(0, 0, 20, 0);
		JButton okbutton = new JButton("Fenster schließen");
		okbutton.setPreferredSize(new Dimension(140, 28));
		okbutton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		add(okbutton, gConstraints);
		
		// Must follow creation of the field and button, which it fills; setVisible comes last
		// because showing a modal dialog blocks the constructor there until the dialog is closed.
		setConnectionStatus();
		
		setVisible(true);
		
	}

	public JTextField getIpTextField() {
		return ipTextField;
	}

	public JButton getConnectButton() {
		return connectButton;
	}
	
	/**
	 * In client mode, shows the stored server address in a disabled field and labels the button
	 * "Trennen"; otherwise empties and enables the field and labels it "Verbinden". The listener
	 * also calls it after a disconnect so the dialog reflects standalone mode.
	 */
	public void setConnectionStatus() {
		if(DataManager.getMode() == Mode.CLIENT) {
			ipTextField.setText(ClientSocket.getIp());
			ipTextField.setEnabled(false);
			connectButton.setText("Trennen");
		} else {
			ipTextField.setText("");
			ipTextField.setEnabled(true);
			connectButton.setText("Verbinden");
		}
	}
	
}
