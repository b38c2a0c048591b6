/*
 * Runs a modal login dialog for downloading event data. It takes an e-mail and password, stores
 * them on the WebCommunicator singleton, fetches the event overview stream, parses it into a table
 * model and hands that to the main window's download overview. Pressing Enter in either field or
 * clicking Login runs login(); Cancel only disposes the dialog. The dialog closes only when the
 * overview is shown; on any failure it stays open with the password cleared.
 */
package gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import web.EventListParser;
import web.WebCommunicator;

/**
 * A LoginFormDialog serves as an login-window to the internet-download of event
 * data.
 *
 */
public class LoginFormDialog extends JDialog {

	JTextField userField;
	JPasswordField passwordField;
	/**
	 * Owner window, used as the dialog parent, as the centering reference and as the receiver of
	 * the parsed event list.
	 */
	MainWindow mainwindow;

	/**
	 * Creates a new LoginFormDialog with given main window.
	 * 
	 * @param mainwindow
	 *            The parental main window.
	 */
	public LoginFormDialog(MainWindow mainwindow) {
		// Modal, so the final setVisible(true) blocks the caller until the dialog is disposed.
		super(mainwindow, true);
		this.mainwindow = mainwindow;
		setTitle("Login");

		JLabel labelDescription = new JLabel(
				"Bitte geben Sie Ihre Nutzerdaten für Cortex Tickets ein:");
		JLabel labelUser = new JLabel("E-Mail:");
		JLabel labelPassword = new JLabel("Passwort:");
		// Prefilled with the username the singleton already holds, at a width of 10 columns.
		userField = new JTextField(WebCommunicator.getInstance().getUsername(),
				10);
		passwordField = new JPasswordField("", 10);
		// The stored password is cleared whenever the dialog opens, so it holds a value only after
		// login() sets one.
		WebCommunicator.getInstance().setPassword("");

		// Enter in the user field logs in directly; login() itself rejects empty fields.
		userField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					login();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyTyped(KeyEvent e) {

			}
		});

		passwordField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					login();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyTyped(KeyEvent e) {

			}
		});

		JButton loginButton = new JButton("Login");
		JButton cancelButton = new JButton("Abbrechen");

		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(loginButton);
		buttonPanel.add(cancelButton);

		// Single column with rows 0 to 5; the text fields get zero vertical insets so they sit
		// close to their labels.
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.anchor = GridBagConstraints.CENTER;
		add(labelDescription, constraints);
		constraints.gridy = 1;
		add(labelUser, constraints);
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.gridy = 2;
		add(userField, constraints);
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridy = 3;
		add(labelPassword, constraints);
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.gridy = 4;
		add(passwordField, constraints);
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridy = 5;
		add(buttonPanel, constraints);
		pack();

		// With a prefilled username, focus goes to the password field.
		if (!userField.getText().isEmpty())
			passwordField.requestFocusInWindow();
		// Centers the dialog over the main window, which must be showing on screen. For example, a
		// window at x=100 and 1000 wide with a 300-wide dialog gives 100+500-150=450.
		int xPosition = (int) (mainwindow.getLocationOnScreen().getX()
				+ mainwindow.getWidth() / 2 - getWidth() / 2);
		int yPosition = (int) (mainwindow.getLocationOnScreen().getY()
				+ mainwindow.getHeight() / 2) - getHeight() / 2;
		setLocation(xPosition, yPosition);
		setVisible(true);
	}

	public void login() {
		// Both fields must be non-empty before any network call is made.
		if (userField.getText().isEmpty()
				|| passwordField.getPassword().length == 0) {
			JOptionPane
					.showMessageDialog(
							this,
							"Bitte geben Sie sowohl Ihre E-Mailadresse als auch Ihr Passwort ein.",
							"E-Mail oder Passwort leer",
							JOptionPane.ERROR_MESSAGE);
		} else {
			try {
				// Credentials are placed on the singleton before the overview request is made.
				WebCommunicator.getInstance().setUsername(userField.getText());
				WebCommunicator.getInstance().setPassword(
						new String(passwordField.getPassword()));
				InputStream is = WebCommunicator.getInstance()
						.getEventOverview();
				// Any exception from parsing or from showing the overview counts as a failed
				// login, and the dialog stays open.
				try {
					mainwindow.showDownloadOverview(new EventListParser()
							.getTableModelForXMLEventList(is));
					// Disposing happens only after the overview was shown successfully.
					dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
					passwordField.setText("");
					passwordField.requestFocus();
					JOptionPane
							.showMessageDialog(
									this,
									"Login fehlgeschlagen, bitte überprüfen Sie Ihre Benutzerdaten.",
									"Login fehlgeschlagen",
									JOptionPane.ERROR_MESSAGE);
				}
			} catch (MalformedURLException ex) {
				// MalformedURLException is caught before IOException because it is a subclass. It
				// gets a connection message and, unlike the other failure paths, does not refocus
				// the password field.
				ex.printStackTrace();
				passwordField.setText("");
				JOptionPane
						.showMessageDialog(
								this,
								"Verbindung zum Server fehlgeschlagen, bitte überprüfen Sie Ihre Internetverbindung.",
								"Verbindung zum Server fehlgeschlagen",
								JOptionPane.ERROR_MESSAGE);
			} catch (IOException ex) {
				// Any other I/O failure is reported as wrong credentials.
				ex.printStackTrace();
				passwordField.setText("");
				passwordField.requestFocus();
				JOptionPane
						.showMessageDialog(
								this,
								"Login fehlgeschlagen, bitte überprüfen Sie Ihre Benutzerdaten.",
								"Login fehlgeschlagen",
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
