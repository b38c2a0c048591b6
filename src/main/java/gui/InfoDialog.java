/*
 * Builds the modal about dialog, centred on the main window, and shows it at once. The logo, the
 * product name, the version line and the close button sit in one GridBag column at rows 0 to 3,
 * each row with its own insets. Because the dialog is modal, the constructor returns only after
 * the button has disposed it.
 */
package gui;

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

import util.Config;

/**
 * Öffnet das Dialogfenster mit den Informationen über die Software
 *
 */
public class InfoDialog extends JDialog {

	/**
	 * 
	 * @param mainwindow benötigt um die Position des Dialogs zur Mitte der Hauptansicht ausrichten zu können
	 */
	public InfoDialog(MainWindow mainwindow) {

		// create window
		setModal(true);
		setTitle("Über Cortex Tickets Software");
		// The size has to be set before the position is worked out, because the centring below
		// reads getWidth() and getHeight(), which would be 0 before this.
		setSize(new Dimension(400, 260));

		// set position
		int x = (int) (mainwindow.getLocationOnScreen().getX() + (mainwindow.getWidth() / 2) - (getWidth() / 2));
		// Centres the dialog on the main window. For example, a main window at x 100 that is 800
		// wide gives 100 + 400 - 200 = 300 for this 400-wide dialog. getLocationOnScreen needs the
		// main window to be showing on screen.
		int y = (int) ((mainwindow.getLocationOnScreen().getY() + (mainwindow.getHeight() / 2)) - (getHeight() / 2));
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
		// The bottom inset of 12 keeps the logo apart from the heading; each later row sets its
		// own insets, because the constraints object is reused.
		gConstraints.insets = new Insets(0, 0, 12, 0);
		ImageIcon icon = new ImageIcon(InfoDialog.class.getResource("/gfx/logo_infobox.png"));
		JLabel logolabel = new JLabel(icon);
		logolabel.setOpaque(false);
		// Pinning the minimum and preferred size to the icon's size keeps GridBagLayout from
		// shrinking the logo.
		logolabel.setMinimumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		logolabel.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		add(logolabel, gConstraints);

		// heading
		gConstraints.gridy = 1;
		gConstraints.insets = new Insets(3, 0, 0, 0);
		JLabel namelabel = new JLabel("Cortex Tickets Software");
		namelabel.setFont(new Font("Arial", Font.BOLD, 14));
		add(namelabel, gConstraints);

		// version and release date
		gConstraints.gridy = 2;
		gConstraints.insets = new Insets(10, 0, 20, 0);
		JLabel versionlabel = new JLabel("Version " + Config.VERSION + " vom " + Config.RELEASE_DATE);
		versionlabel.setFont(new Font("Arial", Font.PLAIN, 12));
		add(versionlabel, gConstraints);

		// close button
		gConstraints.gridy = 3;
		gConstraints.insets = new Insets(0, 0, 20, 0);
		JButton okbutton = new JButton("Fenster schließen");
		okbutton.setPreferredSize(new Dimension(140, 28));
		okbutton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		add(okbutton, gConstraints);

		// This must stay last: on a modal dialog setVisible(true) blocks until dispose(), so
		// anything added after it would appear only once the dialog is closed.
		setVisible(true);
	}

}
