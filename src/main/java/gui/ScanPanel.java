/*
 * Provides the ticket check-in screen: a text field for a typed or scanned code, a large number
 * and checksum display, and labels for the result, price, name and category. Callers pass the
 * looked-up Ticket, or null, to scanned, which colors the panel, sets the result text, fills or
 * clears the ticket labels and plays one of two sound clips. The first scan of a ticket marks it
 * used and, outside client mode, saves the loaded event at once. After each scan the field's text
 * is selected, so the next typed character replaces it and the document listener clears the old
 * result.
 */
package gui;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.Config;
import util.FileHelper;

public class ScanPanel extends JPanel {
	
	JTextField barcodeField;
	JLabel resultLabel, catDescriptionLabel, categoryLabel, infoLabel, catInfoLabel, catPriceLabel;
	private JPanel infoPanel;
	
	/**
	 * Background colors paired with the messages below: red for failure, orange for already used,
	 * green for success, and white while waiting for input.
	 */
	public final static Color COLOR_FAILURE = new Color(232, 71, 71);
	public final static Color COLOR_TWICE = Color.ORANGE;
	public final static Color COLOR_SUCCESS = new Color(91, 235, 106);
	public final static Color COLOR_READY = Color.WHITE;
	
	public final static String FAILURE 	= "Karte ung\u00fcltig";
	public final static String TWICE 	= "Karte wurde bereits entwertet";
	public final static String SUCCESS 	= "Karte erfolgreich entwertet";
	public final static String READY 	= "Bitte Barcode einscannen oder Ticketnummer eingeben";
	public final static String TEST 	= "Testcode wurde erfolgreich erkannt";
	
	/**
	 * Both clips stay null if the audio setup in the constructor fails; every playback sits in a
	 * try block whose catch also covers that case.
	 */
	private Clip ok_clip;
	private Clip error_clip;
	
	public ScanPanel() {
		
		int leftrightinsets = 20;
		
		// set layout Controlpanel
		setLayout(new GridBagLayout());
		GridBagConstraints gConstraints = new GridBagConstraints();
		gConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gConstraints.insets = new Insets(10, 0, 10, 0);
		gConstraints.fill = GridBagConstraints.NONE;
		gConstraints.anchor = GridBagConstraints.CENTER;	
		
		
		// info panel
		infoPanel = new javax.swing.JPanel(new GridBagLayout());
		// A null background makes the inner panel use its parent's background, so the color that
		// scanned sets on this panel shows through.
		infoPanel.setBackground(null);
		GridBagConstraints infoConstraints = new GridBagConstraints();
		infoConstraints.insets = new Insets(0, 0, 20, 0);
		
		// Label to show Control Code and Checksum number
		infoLabel = new JLabel();
		infoLabel.setFont(new Font("Arial", Font.BOLD, 45));
		infoPanel.add(infoLabel, infoConstraints);
		
		
		// barcode Image (right)
		infoConstraints.gridx = 1;
		infoConstraints.insets = new Insets(0, leftrightinsets, 0, leftrightinsets);
		ImageIcon barcodeImage = new ImageIcon(getClass().getResource("/gfx/barcode.png"));
		JLabel barcode = new JLabel(barcodeImage);
		barcode.setSize(barcodeImage.getIconWidth(), barcodeImage.getIconHeight());
		infoPanel.add(barcode, infoConstraints);
		
		
		// barcode Text Feld (below the image)
		infoConstraints.gridx = 1;
		infoConstraints.gridy = 1;
		// textFeld to show number read from the barcode
		barcodeField = new JTextField();
		barcodeField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent arg0) {
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent arg0) {
				// first character of a new input clears the previous result
				if(barcodeField.getText().length() == 1)
					resetScreen();
			}
			
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				
			}
		});
		infoConstraints.fill = GridBagConstraints.HORIZONTAL;
		barcodeField.setFont(new Font("Arial", Font.PLAIN, 22));
		infoPanel.add(barcodeField, infoConstraints);
		
		// result label 
		infoConstraints.gridy = 2;
		infoConstraints.fill = GridBagConstraints.NONE;
		infoConstraints.insets = new Insets(10, leftrightinsets, 2, leftrightinsets);
		resultLabel = new JLabel(READY);
		resultLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(resultLabel, infoConstraints);
		
		// price label
		infoConstraints.gridy = 3;
		infoConstraints.insets = new Insets(15, leftrightinsets, 2, leftrightinsets);
		catPriceLabel = new JLabel();
		catPriceLabel.setVisible(true);
		catPriceLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(catPriceLabel, infoConstraints);		
		
		// ticket name label
		infoConstraints.gridy = 4;
		infoConstraints.insets = new Insets(2, leftrightinsets, 15, leftrightinsets);
		catInfoLabel = new JLabel();
		catInfoLabel.setVisible(true);
		catInfoLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(catInfoLabel, infoConstraints);
		
		// categorie label
		infoConstraints.gridy = 5;
		infoConstraints.insets = new Insets(2, leftrightinsets, 10, leftrightinsets);
		catDescriptionLabel = new JLabel();
		catDescriptionLabel.setVisible(true);
		catDescriptionLabel.setFont(new Font("Arial", Font.BOLD, 28));
		infoPanel.add(catDescriptionLabel, infoConstraints);
		
		add(infoPanel, gConstraints);
		
		initScreen();
		
		// initialize audio clips
		try {
			// error sound
	        AudioInputStream audioIn_error = AudioSystem.getAudioInputStream(new BufferedInputStream(getClass().getResourceAsStream("/gfx/error.wav")));
			error_clip = AudioSystem.getClip();			
			error_clip.open(audioIn_error);

			// ok sound
	        AudioInputStream audioIn_ok = AudioSystem.getAudioInputStream(new BufferedInputStream(getClass().getResourceAsStream("/gfx/ok.wav")));
			ok_clip = AudioSystem.getClip();			
			ok_clip.open(audioIn_ok);
			
		} catch(UnsatisfiedLinkError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the result and selects any existing text so the first keystroke replaces it.
	 */
	public void initScreen() {
		resetScreen();
		barcodeField.setSelectionStart(0);
		barcodeField.setSelectionEnd(barcodeField.getText().length());
	}
	
	public void resetScreen() {
		clearInfo();
		setBackground(COLOR_READY);
		setResult(READY);
		setInfoLabel();
	}
	
	public void setBarcodeField(String value) {
		barcodeField.setText(value);
	}
	

	
	private void setInfo(Ticket ticket) {
		// The category row is shown only when the ticket class has a non-empty title; price and
		// name are always filled.
		if (!ticket.getTicketClass().getTitle().isEmpty()) {
			catDescriptionLabel.setVisible(true);
			catDescriptionLabel.setText("Kategorie: " + ticket.getTicketClass().getTitle());
		}
		else {
			catDescriptionLabel.setText("<html>&nbsp;</html>");
			catDescriptionLabel.setVisible(false);
		}
			
		
		catPriceLabel.setText(ticket.getFormattedPrice());
		catInfoLabel.setText(ticket.getName());
	}
	
	private void clearInfo() {
		// A non-breaking space instead of an empty string keeps each label one text line high, so
		// clearing does not shift the rows below.
		catDescriptionLabel.setText("<html>&nbsp;</html>");
		catInfoLabel.setText("<html>&nbsp;</html>");
		catPriceLabel.setText("<html>&nbsp;</html>");
	}
	
	private void setResult(String result) {
		resultLabel.setText(result);
	}
	
	private void setInfoLabel() {
		infoLabel.setText("");
	}
	
	private void setInfoLabel(String number, String checksum) {
		// Shows the ticket number above its checksum, centered, in the 45-point label; the
		// no-argument overload empties it.
		infoLabel.setText("<html><center>" + number + "<br>" + checksum + "</center></html>");
	}
	
	public void scanned(Ticket ticket) {
		
		if(ticket == null) {
			// A null ticket means no match; the configured sample code is still reported as a
			// successful test, without sound, while anything else is reported as invalid.
			if(barcodeField.getText().equals(Config.SAMPLE_BARCODE)) {
				setBackground(COLOR_SUCCESS);
				setResult(TEST);
			}
			else {
				setBackground(COLOR_FAILURE);
				setResult(FAILURE);
				// play sound
				try {		
					// Stopping and rewinding first lets the clip restart from its beginning even
					// when the previous scan's sound is still playing.
					error_clip.stop();  
					error_clip.setFramePosition(0);  
					error_clip.start();
				} catch (Exception e) {}				
			}
			clearInfo();
			setInfoLabel();
			barcodeField.setSelectionStart(0);
			barcodeField.setSelectionEnd(barcodeField.getText().length());
		} else {
			// An already used ticket is shown in orange with its details and the error sound, but
			// nothing is changed or saved.
			if(ticket.isUsed()) {
				setBackground(COLOR_TWICE);
				setResult(TWICE);
				setInfo(ticket);
				// play sound
				try {		
					error_clip.stop();  
					error_clip.setFramePosition(0);  
					error_clip.start();
				} catch (Exception e) {}	
				setInfoLabel(ticket.getNumber() + "", ticket.getChecksum());
			} else {
				// scan
				
				ticket.setUsed(true);
				
				// autofile save the file, if server or not on client
				if(DataManager.getMode() == Mode.SERVER || DataManager.getMode() == Mode.STANDALONE) {
					// save file
					try {
						// The ticket was marked used before this save, so the written file
						// includes it; in client mode no file is written here. If saving throws,
						// an error box appears, but the ticket stays marked used in memory and the
						// success display still follows.
						new FileHelper().saveFile(DataManager.getEvent());
					} catch(Exception e) {
						JOptionPane.showMessageDialog(null, "Das Speichern der Datei ist fehlgeschlagen, bitte überprüfen Sie Ihr Speichermedium.", "Speichern fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
					}
					
				}
				
				setInfo(ticket);
				setInfoLabel(ticket.getNumber() + "", ticket.getChecksum());
				setBackground(COLOR_SUCCESS);
				setResult(SUCCESS);				
				// play sound
				try {		
					ok_clip.stop();  
					ok_clip.setFramePosition(0);  
					ok_clip.start();
				} catch (Exception e) {}	
			}
			
			barcodeField.setSelectionStart(0);
			barcodeField.setSelectionEnd(barcodeField.getText().length());
			
		}
	}
	
	public void addChar(char c) {
		// setText replaces the whole document, so the listener sees a single insert; the screen
		// resets only when the field was empty and c becomes its first character.
		barcodeField.setText(barcodeField.getText() + c);
	}

}
