package gui;

import connection.ClientWriter;
import connection.ServerHandler;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import main.CortexTicketsSoftware;

import util.FileHelper;

/**
 * Shows every ticket of the current event, one row each. A click in column 2 toggles the ticket's
 * used state after the user confirms it.
 */
public class TicketTablePanel extends JPanel{
	
	private JScrollPane ticketsScrollPane;
        
        private JTable ticketTable;
        
        private TableRowSorter<DefaultTableModel> rowSorter;
        
        DefaultTableModel model;

        //Erzeugt das Panel mit der Tabelle
	public TicketTablePanel() {
		
		this.setBackground(Color.white);
		this.setLayout(new BorderLayout());
		
		//Erzeugt die ganzen header und breitenangaben für die tabelle
		Object[] columnNames = {"<HTML><B>Nummer</B></HTML>", "<HTML><B>Prüfziffer</B></HTML>", 
                    "<HTML><B>Anwesend?</B></HTML>", "<HTML><B>Kategorie</B></HTML>", 
                    "<HTML><B>Preis</B></HTML>", "<HTML><B>Barcode</B></HTML>", 
                    "<HTML><B>Name</B></HTML>"};
               
                float[] columnWidthPercentage = {0.07f, 0.07f, 0.15f, 0.15f, 0.10f, 0.14f, 0.32f};
		
                //Erzeugt das Tablemodell für die Tabelle
		model = new DefaultTableModel(null, columnNames);
                // Cells are never editable, so a click on the Anwesend? column never opens an
                // editor. The used state changes only through the mouse listener below.
                ticketTable = new JTable(model) {
                
                //Verhindert das editieren von Zellen
                public boolean isCellEditable(int row,int column){
                    return false;
                }
                 
                
            };
                //Verhindert das verschieben der Tabellenspalten
                ticketTable.getTableHeader().setReorderingAllowed(false);
                
                //Ein Sorter, der die tabelle sortiert
                rowSorter = new TableRowSorter<DefaultTableModel>(model);
                
                //Stellt einen Comparator, der die Ticketnummer als Int vergleicht
                rowSorter.setComparator(0, new Comparator<Object>() {
                    
                        // Column 0 holds the ticket number as a String (see addData). Comparing
                        // the parsed ints sorts 9 before 10, where a plain String comparison would
                        // put "10" first. A value that is not a number throws
                        // NumberFormatException.
                        public int compare(Object o1, Object o2) {
                            Integer int1 = Integer.parseInt((String) o1);
                            Integer int2 = Integer.parseInt((String) o2);

                            return int1.compareTo(int2);
                        }

                    });
                
                //Versucht die Tabelle nach der Ticketnummer zu sortieren
                ticketTable.setRowSorter(rowSorter);
                // The first toggle on a column sorts it ascending. The sorter is in place before
                // addData, so the rows appear sorted by number from the start.
                rowSorter.toggleSortOrder(0);
                
                
                //Fügt die Daten der Tabelle hinzu
		addData(model);
                
                //Setzt die Reihenhöhe
		ticketTable.setRowHeight(30);
                
                //Setzt einen neuen renderer, damit die Tabelle nach den Farben alteranierend ist
                ticketTable.setDefaultRenderer(Object.class, new ColoredTableCellRenderer());
		
                //setzt die Breiten der Tabellenspalten
		ticketTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		ticketTable.getColumnModel().getColumn(1).setPreferredWidth(10);
		ticketTable.getColumnModel().getColumn(2).setPreferredWidth(15);
		ticketTable.getColumnModel().getColumn(3).setPreferredWidth(20);
		ticketTable.getColumnModel().getColumn(4).setPreferredWidth(15);
		ticketTable.getColumnModel().getColumn(5).setPreferredWidth(15);
		ticketTable.getColumnModel().getColumn(6).setPreferredWidth(60);
		
                //setzt die Farbe der gitterlinien
		ticketTable.setGridColor(Color.GRAY);
		
                //Fügt einen Listener hinzu, der nach einem Klick das Ticket achtiviert oder deaktiviert
                ticketTable.addMouseListener(new MouseAdapter() {
                    // The row is taken from the click point, so clicking a row toggles it even if
                    // another row is selected.
                    public void mouseClicked(MouseEvent e) {
                        //Erkennt einen einfachen Klick
                        if(e.getClickCount() == 1) {
                            
                            //Erzeugt die notwendigen Zeugs, damit die JTable die selektierte Reihe erkennt
                            final JTable table = (JTable) e.getSource();
                            final Point p = e.getPoint();
                            int row = table.rowAtPoint(p);
                            // row is a view index that depends on sorting and filtering. Only
                            // model access needs modelRow; table.getValueAt below expects the view
                            // index. View column 0 always equals model column 0 because header
                            // reordering is turned off.
                            int modelRow = table.convertRowIndexToModel(row);
                            int col = table.columnAtPoint(p);  
                            
                            //Prüft, ob in der changeValue Spalte geklickt wurde
                            if(col==2) {
                                 //Holt das Ticket der angeklickten Zeile
                                 Ticket ticket = DataManager.getEvent().getTickets().get(Integer.parseInt((String) table.getValueAt(row, 0)));
                                 
                                 // The new state is worked out before the dialog. The current
                                 // state also picks the question text.
                                 boolean changedUsed = !ticket.isUsed();
                                 
                                 
                                 
                                 //Erzeugt entsprechnden Text für anzuzeigenden Dialog
                                 String dialogText = "";
                                 if(ticket.isUsed() == false) {
                                    dialogText = "Wollen sie diese Karte als benutzt markieren?";
                                 } else {
                                    dialogText = "Wollen sie diese Karte wirklich wieder freigeben?";
                                 }
                                 
                               
                                 //Fragt nochmal, ob man sicher ist
                                 int n = JOptionPane.showConfirmDialog(
                                                 CortexTicketsSoftware.getMainWindow(), 
                                                 dialogText,
                                                 "Ticket markieren",
                                                 JOptionPane.OK_CANCEL_OPTION);  
                                 
                                 //Sind wir uns sicher?
                                 if(n == JOptionPane.OK_OPTION) {
                                     // In client mode only a request goes to the server. Neither
                                     // the ticket nor the table row changes here.
                                     if(DataManager.getMode() == Mode.CLIENT) {
                                         boolean successful = ClientWriter.requestChangeValue(ticket);
                                         if(!successful) {
                                            JOptionPane.showMessageDialog(
                                             CortexTicketsSoftware.getMainWindow(), 
                                             "Die Anfrage konnte nicht an den Server geschickt werden. Bitte überprüfen Sie\n"
                                             + "Ihr Netzwerk und die Softwareeinstellung. Im Zweifel starten Sie das Programm neu.", 
                                             "Fehler bei der Übertragung", 
                                             JOptionPane.ERROR_MESSAGE);  
                                         }
                                     } else {
                                            //Speichert die neue Usedangabe in der Tabelle
                                            table.getModel().setValueAt(changedUsed, modelRow, 2);
                                            
                                            //Speichert den gleichen Wert auch direkt im Ticket ab
                                            ticket.setUsed(changedUsed);
                                            // A TableModelEvent without a row range makes the
                                            // table redraw all rows.
                                            table.tableChanged(new TableModelEvent(table.getModel()));

                                            //Updated die Ticketanzeige
                                            CortexTicketsSoftware.getMainWindow().updateTicketCount();
                                            
                                            //Speichert die Daten in die Datendatei ab
                                            new FileHelper().saveFile(DataManager.getEvent());
                                            
                                            
                                     }
                                     // This runs after the branch above has changed and saved the
                                     // ticket, so the broadcast carries the new state.
                                     if(DataManager.getMode() == Mode.SERVER) {
                                            DataManager.getSocketServer().broadcast(ServerHandler.eventToCommunicate());
                                     }           
                                 }
                                 //Setzt den Fokus wieder auf das Suchfeld
                                 CortexTicketsSoftware.getMainWindow().getTicketTablePanel().selectSearch();
                                }
                            }
                        }
                 });
                
                // Overrides the percentage split from setPreferredWidth, so extra width goes to
                // all columns.
                ticketTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
                
		//Fügt die tabelle dem Objekt hinzu
		ticketsScrollPane = new JScrollPane(ticketTable);
		
		this.add(ticketsScrollPane, BorderLayout.CENTER);
                
                // Only an initial size; the BorderLayout of the parent sets the final size.
                this.setSize(this.getWidth()-100, ticketsScrollPane.getPreferredSize().height);
                
		
	}

        //Fügt der Tabelle die Daten hinzu
	private void addData(DefaultTableModel model) {
            //Schleift der Reihe nach durch die Tickets
		Iterator<Ticket> it = DataManager.getEvent().getTickets().values().iterator();
                // Rows are added in the map's iteration order; the sorter reorders them by number.
                while(it.hasNext()) {
                    Ticket ticket = it.next();
                    
                    //Holt sich die benötigten Daten für die Anzeige
                    String barcode = ticket.getBarcode();
                    String checksum = ticket.getChecksum();
                    // Stored as a String; the comparator and both parseInt calls cast column 0
                    // back to String.
                    String number = ticket.getNumber().toString();
                    String classTitle = ticket.getTicketClass().getTitle();
                    String price = ticket.getFormattedPrice();
                    String name = ticket.getName();
                    
                    //Fügt immer vollständige Zeilen hinzu
                    model.addRow(new Object[]{ number, checksum, new Boolean(ticket.isUsed()), classTitle, price, barcode, name});
                }
		
	}
        
	//Wird aufgerufen, wenn sich die verwendungsdaten in der Backendklasse geändert haben
	//Updated somit die ticketliste mit den neusten Zahlen
	public void updateTicketTable() {
            // Walks model rows, so the result does not depend on the current sort order or search
            // filter.
            for(int row = 0;  row < model.getRowCount(); row++) {
                int ticketNumberInRow = Integer.parseInt((String) model.getValueAt(row, 0));
                Ticket ticket = DataManager.getEvent().getTickets().get(ticketNumberInRow);
                
                //Prüft nun, ob new etwas verändert hat. Falls ja, wird es auch in der Übersicht dargestellt
                //Prüft ob die rows übereinstimmen
                if((ticketNumberInRow == ticket.getNumber()) && ((Boolean) model.getValueAt(row, 2) != ticket.isUsed())) {
                    model.setValueAt(new Boolean(ticket.isUsed()), row, 2);
                }
            }
            // Forces a redraw of the whole table after the row updates.
            ticketTable.tableChanged(new TableModelEvent(ticketTable.getModel()));
	}
        
        //Gibt den Sorter zurück
        public TableRowSorter<DefaultTableModel> getRowSorter() {
            // The search panel sets its row filter on this sorter.
            return rowSorter;
        }
	
	
}
