package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Diese Klasse dient dem wechseln zur Scan an ansicht
public class showScanViewActionListener implements ActionListener {
    MainWindow mainwindow;
    
    public showScanViewActionListener(MainWindow mainwindow) {
        this.mainwindow = mainwindow;
    }
    

    public void actionPerformed(ActionEvent e) {
        mainwindow.showScanScreen();
    }
    
}
