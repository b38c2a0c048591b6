package gui;

import data.DataManager;
import data.Mode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu bar of the main window. It hands the menu listeners to the user
 * and shows the state of the views, the full screen and the network.
 * 
 */
public class CortexMenuBar extends JMenuBar {

	private JRadioButtonMenuItem scanViewItem;
	private JRadioButtonMenuItem tableViewItem;
	private ButtonGroup viewGroup;
	private JCheckBoxMenuItem fullscreenItem;
	private JCheckBoxMenuItem serverItem;
	private JCheckBoxMenuItem clientItem;

	/**
	 * Creates the menus "Datei", "Ansicht", "Netzwerk" and "Hilfe".
	 * 
	 * @param mainwindow
	 *            The main window the menus act on.
	 */
	public CortexMenuBar(final MainWindow mainwindow) {
		JMenu fileMenu = new JMenu("Datei");
		JMenuItem openItem = new JMenuItem("Event-Datei öffnen ...");
		openItem.addActionListener(new OpenFileActionListener(mainwindow));
		fileMenu.add(openItem);
		JMenuItem onlineItem = new JMenuItem("Event aus dem Internet laden ...");
		onlineItem.addActionListener(new OnlineOpenActionListener(mainwindow));
		fileMenu.add(onlineItem);
		fileMenu.addSeparator();
		JMenuItem quitItem = new JMenuItem("Beenden");
		quitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// asks the same as closing the window
				mainwindow.dispatchEvent(new WindowEvent(mainwindow, WindowEvent.WINDOW_CLOSING));
			}
		});
		fileMenu.add(quitItem);
		add(fileMenu);

		JMenu viewMenu = new JMenu("Ansicht");
		scanViewItem = new JRadioButtonMenuItem("Scanansicht");
		scanViewItem.addActionListener(new showScanViewActionListener(mainwindow));
		viewMenu.add(scanViewItem);
		tableViewItem = new JRadioButtonMenuItem("Teilnehmerliste");
		tableViewItem.addActionListener(new ShowTableActionListener(mainwindow));
		viewMenu.add(tableViewItem);
		viewGroup = new ButtonGroup();
		viewGroup.add(scanViewItem);
		viewGroup.add(tableViewItem);
		viewMenu.addSeparator();
		fullscreenItem = new JCheckBoxMenuItem("Vollbild");
		fullscreenItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mainwindow.isFullscreen()) {
					mainwindow.escapeFullscreen();
				} else {
					mainwindow.showFullscreen();
				}
			}
		});
		viewMenu.add(fullscreenItem);
		add(viewMenu);

		JMenu networkMenu = new JMenu("Netzwerk");
		serverItem = new JCheckBoxMenuItem("Als Ticket-Server betreiben ...");
		serverItem.addActionListener(new ShowDialogListener(serverItem, mainwindow, 2));
		networkMenu.add(serverItem);
		clientItem = new JCheckBoxMenuItem("Mit Ticket-Server verbinden ...");
		clientItem.addActionListener(new ShowDialogListener(clientItem, mainwindow, 3));
		networkMenu.add(clientItem);
		add(networkMenu);

		JMenu helpMenu = new JMenu("Hilfe");
		JCheckBoxMenuItem infoItem = new JCheckBoxMenuItem("Über Cortex Tickets Software");
		infoItem.addActionListener(new ShowDialogListener(infoItem, mainwindow, 1));
		helpMenu.add(infoItem);
		add(helpMenu);

		resetMenu();
	}

	/**
	 * The view items follow the view that is shown.
	 * 
	 * @param scanMode
	 *            true if the scan view shows, false if the ticket list shows
	 */
	public void setScreenScanMode(boolean scanMode) {
		scanViewItem.setEnabled(true);
		tableViewItem.setEnabled(true);
		scanViewItem.setSelected(scanMode);
		tableViewItem.setSelected(!scanMode);
	}

	/**
	 * The view items are off while the event download list shows.
	 */
	public void setDownloadMode() {
		viewGroup.clearSelection();
		scanViewItem.setEnabled(false);
		tableViewItem.setEnabled(false);
	}

	/**
	 * @param fullscreen
	 *            true if the window shows in full screen
	 */
	public void setFullscreenMode(boolean fullscreen) {
		fullscreenItem.setSelected(fullscreen);
	}

	/**
	 * Ticks the network items by the mode of the software.
	 */
	public void updateMenu() {
		serverItem.setSelected(DataManager.getMode() == Mode.SERVER);
		clientItem.setSelected(DataManager.getMode() == Mode.CLIENT);
	}

	/**
	 * Brings the menu back to the state with no event loaded.
	 */
	public void resetMenu() {
		setDownloadMode();
		updateMenu();
	}

}
