/*
 * Hands each action event to the main window's showTicketTable, ignoring the event's contents.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Dient zum anzeigen der Tabelle mit allen Tickets
public class ShowTableActionListener implements ActionListener {
    
    /**
     * Set once in the constructor; a null window makes every action throw.
     */
    MainWindow mainwindow;
    
    public ShowTableActionListener(MainWindow mainwindow) {
        this.mainwindow = mainwindow;
    }
    

    public void actionPerformed(ActionEvent e) {
        mainwindow.showTicketTable();
    }
    
    
}
