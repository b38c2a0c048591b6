/*
 * Opens one of three dialogs on the main window, picked by the integer code given at construction,
 * after resetting the check mark of the menu item that triggered it. Code 1 always clears the
 * mark; codes 2 and 3 set it only when DataManager's current mode is server or client
 * respectively.
 */
package gui;

import data.DataManager;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class ShowDialogListener implements ActionListener {
    
    private MainWindow mainwindow = null;
    private int dialog;
    private JCheckBoxMenuItem menuitem;
    
    public ShowDialogListener(JCheckBoxMenuItem menuitem, MainWindow mainwindow, int dialog) {
        this.mainwindow = mainwindow;
        this.dialog = dialog;
        this.menuitem = menuitem;
    }

    public void actionPerformed(ActionEvent e) {
        if(dialog == 1) {
            menuitem.setSelected(false);
            new InfoDialog(mainwindow);
        } else if(dialog == 2) {
            // The mark reflects the mode in effect before the dialog opens, not any choice made
            // inside it.
            if(DataManager.getMode() == Mode.SERVER) {
                menuitem.setSelected(true);
            } else {
                menuitem.setSelected(false);
            }
            new RunAsServerDialog(mainwindow);
        } else if(dialog == 3) {
            if(DataManager.getMode() == Mode.CLIENT) {
                menuitem.setSelected(true);
            } else {
                menuitem.setSelected(false);
            }
            new RunAsClientDialog(mainwindow);
            
        }
        
    }
    
}
