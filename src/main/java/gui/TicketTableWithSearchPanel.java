/*
 * Shows the ticket table with a search bar above it and turns what is typed there into a row
 * filter on the table's sorter. Each key release in the field is checked: empty text clears the
 * filter, a six-character entry confirmed with Enter is sent to the scan tab as a barcode, and any
 * other text filters the rows. The X button and clearSearch empty the field and show all rows
 * again, while updateTicketTable passes refreshes through to the inner table.
 */
package gui;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.border.EmptyBorder;

import main.CortexTicketsSoftware;

//Diese Klasse stellt die Ticketübersicht dar, mit einem Suchfeld für die Anzeige
//darüber
public class TicketTableWithSearchPanel extends JPanel {
	
	/**
	 * Its row sorter is the one every filter call here changes, so the constructor must create it
	 * before the key listener can run.
	 */
	private TicketTablePanel ticketTablePanel = null;
	//Text feld in das gesucht werden kann
        private JTextField tf;
        
        //Erzeugt das Layout
	public TicketTableWithSearchPanel() {
		this.setBackground(Color.white);
		
		ticketTablePanel = new TicketTablePanel();
	
		this.setLayout(new BorderLayout());
		this.add(ticketTablePanel, BorderLayout.CENTER);
                
                
                JLabel searchLabel = new JLabel("Suche: ");
                searchLabel.setFont(new Font("Arial", Font.PLAIN, 14));
                
                tf = new JTextField(20);
                tf.setFont(new Font("Arial", Font.PLAIN, 14));
                
                tf.addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        // This check comes first, so deleting the text back to empty resets the
                        // table even when the last key was Enter.
                        if(tf.getText().length() == 0) {
                           ticketTablePanel.getRowSorter().setRowFilter(null); 
                        } else if((e.getKeyCode() == KeyEvent.VK_ENTER) && tf.getText().length() == 6) {
                            CortexTicketsSoftware.getMainWindow().getScanPanel().barcodeField.setText(tf.getText());
                            CortexTicketsSoftware.getMainWindow().jTabbedPane.setSelectedIndex(0);
                            CortexTicketsSoftware.getMainWindow().getScanPanel().barcodeField.requestFocus();
                            //Simuliert einen Enter-Tastendruck im Barcodefeld
                            Robot keyRobot;
                            // The Robot sends a system-level Enter press, which goes to whichever
                            // component has keyboard focus at that moment, here meant to be the
                            // barcode field focused just above.
                            try {
                                keyRobot = new Robot();
                                keyRobot.keyPress(KeyEvent.VK_ENTER);
                                keyRobot.keyRelease(KeyEvent.VK_ENTER);
                            } catch (AWTException ex) {
                                System.out.println("Cannot simulate Press Enter");
                                ex.printStackTrace();
                               
                            }
                            
                            // Both the text and the filter are reset, so the table shows every row
                            // when the user returns to this tab.
                            tf.setText("");
                            ticketTablePanel.getRowSorter().setRowFilter(null);
                        } else {
                           // Pattern.quote makes the typed text literal and (?i) ignores case, so
                           // "1.5" matches only that text. Because no column indices are given, a
                           // match in any column, such as the name, keeps the row.
                           ticketTablePanel.getRowSorter().setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(tf.getText())));
                        }
                    }
                });
                
                JPanel searchPanel = new JPanel(new BorderLayout());
                searchPanel.setBackground(Color.white);
                
                searchPanel.add(searchLabel, BorderLayout.WEST);
                searchPanel.add(tf, BorderLayout.CENTER);
                
                JButton button = new JButton("X");
                button.setFont(new Font("Arial", Font.BOLD, 12));
                
                button.addActionListener(new ActionListener() {

                   public void actionPerformed(ActionEvent e) {
                       clearSearch();
                   }
                    
                });
                searchPanel.add(button, BorderLayout.EAST);
                
                
                
                // Placing the search panel EAST in this wrapper keeps it at its preferred width on
                // the right, with 5 pixels of space above and 15 below.
                JPanel helpPanel = new JPanel(new BorderLayout());
                helpPanel.setBackground(Color.white);
                
                helpPanel.setBorder(new EmptyBorder(5,0,15,0));
                helpPanel.add(searchPanel, BorderLayout.EAST);
                
                this.add(helpPanel, BorderLayout.NORTH);
                
	}
        
        //Aktualisiert die Ticketanzeige
	public void updateTicketTable() {
		ticketTablePanel.updateTicketTable();
	}
        
        //Setzt das Sucheingabefeld zurück wobei der Fokus darauf verbleibt
        public void clearSearch() {
            tf.setText("");
            ticketTablePanel.getRowSorter().setRowFilter(null);
            tf.requestFocus();
        }
        
        //Setzte den Fokus auf das Suchfeld
        public void selectSearch() {
            tf.requestFocus();
            
            //Markiert den Bereich des Textfeldes
            if(!tf.getText().equals("")) {
                tf.setSelectionStart(0);
                tf.setSelectionEnd(tf.getText().length());
            }
        }
}
