package gui;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import util.MacFullScreenUtil;
import util.VersionCheck;

/**
 * The MainWindow is the window, that holds the window representation of the
 * screens. This class builds the window and provides functions to change the
 * screens.
 * 
 */
public class MainWindow extends JFrame {

	/**
	 * Show free to find download option, before first loading
	 */
	public static final int LOADMODE = 0;
	/**
	 * Show the scan screen if an event is loaded.
	 */
	public static final int SCANMODE = 1;
	/**
	 * Either LOADMODE or SCANMODE; changed only through setMode.
	 */
	private int mode;

	private boolean fullscreen;

	int windowWidth;
	int windowHeight;
	int posX;
	int posY;

	private JPanel splashPanel;
	private JPanel pleaseWaitPanel;
	private JPanel scanContainerPanel;
	private JPanel dlOverviewPanel;
	public JTabbedPane jTabbedPane;
	public ScanPanel scanPanel;
	private JPanel cardsPanel;
	private TicketTableWithSearchPanel ticketsOverviewPanel;
	private JTextArea welcomeText;
	private JScrollPane dlScrollPane;
	private JTable dlTable;
	private HeaderPanel header;
	private boolean nativeFullscreen;
	private CortexMenuBar cortexMenuBar;

	/**
	 * Creates and shows the main window.
	 */
	public MainWindow() {
		super("Cortex Tickets Software");
		mode = LOADMODE;
		fullscreen = false;
		nativeFullscreen = false;

		// The window starts in standalone mode.
		DataManager.setMode(Mode.STANDALONE);

		// Closing is routed through the listener below, which asks for confirmation while an event
		// is loaded.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// always be informed, if the mainwindow is closed
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Starts as 0, which equals JOptionPane.YES_OPTION, so with no event loaded the
				// window closes without a prompt.
				int confirmed = 0;
				if (DataManager.getEvent() != null) {
					confirmed = JOptionPane.showConfirmDialog(null,
							"Möchten Sie die Einlasskontrolle wirklich beenden?",
							"Beenden", JOptionPane.YES_NO_OPTION);
				}
				if (confirmed == JOptionPane.YES_OPTION
						|| DataManager.getEvent() == null) {
					dispose();
					System.exit(0);
				}
			}
		});

		try {
			// Set before any component is created so that all of them use the system look and
			// feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {
			// The fallback-style is sufficient
		}

		/*
		 * Detects whether Apple's native fullscreen feature is available. Mac
		 * OS 10.7 provides a native full-screen mode for any application,
		 * which has to be enabled per window.
		 */
		try {
			// invokeAndWait makes nativeFullscreen final before showFullscreen runs below. It
			// throws an Error when called on the event dispatch thread, so this constructor must
			// not run there.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					try {
						// if there is an exception, native fullscreen is not used
						MacFullScreenUtil.setWindowCanFullScreen(MainWindow.this);
						nativeFullscreen = true;
					} catch (Exception e) {
						nativeFullscreen = false;
					}
				}
			});
		} catch (Exception ex) {
			// should never happen
			ex.printStackTrace();
		}

		setMinimumSize(new Dimension(800, 600));
		cortexMenuBar = new CortexMenuBar(this);
		setJMenuBar(cortexMenuBar);

		try {
			setIconImage(ImageIO.read(getClass().getResource("/gfx/icon.png")));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Content of the window
		getContentPane().setBackground(Color.white);
		setLayout(new GridBagLayout());

		// Preparation of the header panel
		header = new HeaderPanel();

		// Add the header panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(header, gbc);

		// Row 1 stays empty. The cards panel takes all extra space through its weights.
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 40, 40, 40);
		// Cards are switched by the names "splashPanel", "pleaseWaitPanel", "dlOverviewPanel" and
		// "tabPanel".
		cardsPanel = new JPanel(new CardLayout());
		cardsPanel.setBackground(Color.white);
		add(cardsPanel, gbc);

		showSplashScreen();

		// Set before showFullscreen so that 997x660 and the centred position are what
		// escapeFullscreen restores.
		setSize(997, 660);
		setLocationRelativeTo(getParent());
		showFullscreen();
		setVisible(true);

		// The version check runs on its own thread so that startup is not blocked.
		new Thread(new VersionCheck()).start();
	}

	/**
	 * Does nothing without a loaded event. Each call builds and adds a new tabbed pane, so callers
	 * first remove the old one with resetTicketTablePanel.
	 */
	public void initializeScanScreen() {
		if (DataManager.getEvent() != null) {
			cortexMenuBar.setScreenScanMode(true);
			scanContainerPanel = new JPanel();
			scanContainerPanel.setBorder(BorderFactory
					.createLineBorder(Color.gray));
			scanContainerPanel.setBackground(Color.white);
			scanContainerPanel.setLayout(new BorderLayout());

			scanPanel = new ScanPanel();
			scanPanel.barcodeField.addKeyListener(new BarcodeKeyListener(this));
			scanContainerPanel.add(scanPanel);

			jTabbedPane = new JTabbedPane();

			jTabbedPane.add(" Scanansicht ", scanContainerPanel);

			ticketsOverviewPanel = new TicketTableWithSearchPanel();
			jTabbedPane.add(" Teilnehmerliste ", ticketsOverviewPanel);

			jTabbedPane
					.setFont(new Font("Arial", Font.BOLD, 24));

			// So that the tab format does not change on focus
			jTabbedPane.setFocusable(false);

			jTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					System.out.println("fired");
					// Reference comparison with the panel built above.
					if (jTabbedPane.getSelectedComponent() == scanContainerPanel) {
						cortexMenuBar.setScreenScanMode(true);
						scanPanel.barcodeField.requestFocusInWindow();
					} else {
						cortexMenuBar.setScreenScanMode(false);
						/*
						 * To prevent changed table after scans, while in
						 * different mode, update table.
						 */
						ticketsOverviewPanel.selectSearch();
						ticketsOverviewPanel.updateTicketTable();
					}
				}
			});

			cardsPanel.add(jTabbedPane, "tabPanel");

			CardLayout cl = (CardLayout) (cardsPanel.getLayout());
			cl.show(cardsPanel, "tabPanel");

			header.updateHeader();

			scanPanel.barcodeField.requestFocusInWindow();
		}
	}

	/**
	 * If a Event is loadet, you can call this function to change the displayed
	 * content to scan screen.
	 */
	public void showScanScreen() {
		// Needs initializeScanScreen to have built the tabbed pane first.
		jTabbedPane.setSelectedComponent(scanContainerPanel);

		CardLayout cl = (CardLayout) (cardsPanel.getLayout());
		cl.show(cardsPanel, "tabPanel");
	}

	/**
	 * If a Event is loadet, you can call this function to change the displayed
	 * content to ticket table screen.
	 */
	public void showTicketTable() {
		if (DataManager.getEvent() != null) {
			jTabbedPane.setSelectedComponent(ticketsOverviewPanel);

			CardLayout cl = (CardLayout) (cardsPanel.getLayout());
			cl.show(cardsPanel, "tabPanel");
		}
	}

	/**
	 * getTicketTablePanel()
	 * 
	 * @return The panel with ticketTable
	 */
	public TicketTableWithSearchPanel getTicketTablePanel() {
		return ticketsOverviewPanel;
	}

	/**
	 * Sets the show panel to default state. Useful if a new event is loaded.
	 */
	public void resetTicketTablePanel() {
		// The fields are nulled so that a later initializeScanScreen builds everything fresh and
		// the old pane is no longer referenced.
		if (jTabbedPane != null) {
			cardsPanel.remove(jTabbedPane);
			jTabbedPane = null;
			ticketsOverviewPanel = null;
			scanPanel = null;
		}
	}

	/**
	 * Shows a table that lists the events with download button
	 */
	public void showDownloadOverview(DefaultTableModel model) {
		cortexMenuBar.setDownloadMode();

		// The previous overview is removed so that only one card is registered under this name.
		if (dlOverviewPanel != null)
			cardsPanel.remove(dlOverviewPanel);
		dlOverviewPanel = new JPanel();
		dlOverviewPanel.setBackground(Color.white);
		dlOverviewPanel.setLayout(new BorderLayout());
		// The table with the list of events
		dlTable = new JTable(model) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only column index 2 can be edited, so only it reacts to clicks through
				// ButtonCellEditor.
				if (column == 2)
					return true;
				else
					return false;
			}
		};
		// The model must have a column named "Download", or getColumn throws
		// IllegalArgumentException.
		dlTable.getColumn("Download").setCellRenderer(new ButtonCellRenderer());
		dlTable.getColumn("Download").setCellEditor(
				new ButtonCellEditor(this));
		dlTable.setBackground(Color.white);
		dlTable.setRowHeight(36);
		dlTable.setGridColor(Color.gray);
		dlScrollPane = new JScrollPane(dlTable);
		dlOverviewPanel.add(dlScrollPane, BorderLayout.CENTER);

		cardsPanel.add(dlOverviewPanel, "dlOverviewPanel");

		CardLayout cl = (CardLayout) (cardsPanel.getLayout());
		cl.show(cardsPanel, "dlOverviewPanel");

	}

	public void showPleaseWaitScreen() {
		// Built on first use and reused afterwards.
		if (pleaseWaitPanel == null) {
			pleaseWaitPanel = new JPanel();
			pleaseWaitPanel.setBackground(Color.WHITE);
			pleaseWaitPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 200, 0);
			JLabel pleaseWaitLabel = new JLabel(
					"Bitte warten. Es wird versucht die Verbindung wiederherzustellen ...");
			pleaseWaitLabel.setFont(new Font("Arial", Font.BOLD, 16));
			pleaseWaitPanel.add(pleaseWaitLabel, gbc);

			cardsPanel.add(pleaseWaitPanel, "pleaseWaitPanel");
		}

		CardLayout cl = (CardLayout) (cardsPanel.getLayout());
		cl.show(cardsPanel, "pleaseWaitPanel");
	}

	public void showSplashScreen() {
		// Built on first use and reused afterwards.
		if (splashPanel == null) {
			splashPanel = new JPanel();
			splashPanel.setBackground(Color.WHITE);
			splashPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(0, 10, 10, 10);
			JLabel welcomeLabel = new JLabel(
					"Willkommen zur Einlasskontroll-Software von Cortex Tickets");
			welcomeLabel.setFont(new Font("Arial", Font.BOLD, 16));
			gbc.anchor = GridBagConstraints.PAGE_START;
			welcomeLabel.setMinimumSize(new Dimension(500, 29));
			splashPanel.add(welcomeLabel, gbc);

			gbc.gridy = 1;
			welcomeText = new JTextArea(
					"Bitte laden Sie zunächst eine Veranstaltung, um die Einlassekontrolle vornehmen zu können. "
							+ "Sie haben dazu zum einem die Möglichkeit, eine vom Kundenlogin auf Cortex-Tickets.de "
							+ "heruntergeladene Datei zu öffnen oder die Informationen über eine Veranstaltung direkt "
							+ "aus dem Internet zu laden. Beide Optionen befinden sich im Menüpunkt „Datei“.");

			welcomeText.setPreferredSize(new Dimension(900, 100));
			welcomeText.setMinimumSize(new Dimension(900, 50));
			welcomeText.setFont(new Font("Arial", Font.PLAIN, 14));
			welcomeText.setOpaque(false);
			welcomeText.setWrapStyleWord(true);
			welcomeText.setLineWrap(true);
			welcomeText.setEditable(false);
			splashPanel.add(welcomeText, gbc);

			gbc.gridy = 2;

			BufferedImage ticketOfficeImage = null;
			try {
				ticketOfficeImage = ImageIO
						.read(getClass().getResource("/gfx/ticketoffice.jpg"));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			splashPanel.add(new JLabel(new ImageIcon(ticketOfficeImage)), gbc);

			gbc.gridy = 3;
			gbc.insets = new Insets(0, 10, 10, 0);
			JLabel funLabel = new JLabel(
					"Viel Spaß wünscht Ihnen Ihr Cortex Tickets Team");
			funLabel.setFont(new Font("Arial", Font.BOLD, 16));
			splashPanel.add(funLabel, gbc);

			gbc.anchor = GridBagConstraints.PAGE_END;
			gbc.gridy = 4;
			gbc.weighty = 1;
			// An empty filler row with weighty 1 takes up the spare height and pushes the content
			// above it to the top.
			splashPanel.add(new JLabel(), gbc);

			cardsPanel.add(splashPanel, "splashPanel");
		}

		CardLayout cl = (CardLayout) (cardsPanel.getLayout());
		cl.show(cardsPanel, "splashPanel");
	}

	/**
	 * Shows the window in fullscreen mode. If native fullscreen (Mac OS) can be
	 * used, it is toggled. Else the window is maximized without title bar,
	 * unless it already is in fullscreen mode.
	 */
	public void showFullscreen() {
		// With native fullscreen each call toggles. Otherwise a call while already fullscreen does
		// nothing.
		if (!nativeFullscreen) {
			if (!fullscreen) {
				setFullscreen(true);
				cortexMenuBar.setFullscreenMode(true);
				// save dimensions and screenposition
				windowWidth = this.getWidth();
				windowHeight = this.getHeight();
				posX = this.getX();
				posY = this.getY();

				// The frame has to be disposed (not displayable) before setUndecorated, which
				// otherwise throws IllegalComponentStateException.
				this.dispose();
				this.setExtendedState(MAXIMIZED_BOTH);
				this.setUndecorated(true);
				this.setVisible(true);
			}
		} else
			MacFullScreenUtil.toggleFullScreen(this);
	}

	/**
	 * If in fullscreen-mode (which means no titlebar) is closed, this method
	 * can be called to restore the last window-state.
	 */
	public void escapeFullscreen() {
		// Only the non-native path sets fullscreen to true, so with native fullscreen this method
		// does nothing.
		if (fullscreen) {
			setFullscreen(false);
			cortexMenuBar.setFullscreenMode(false);

			//restore positon and saved dimensions
			this.dispose();
			this.setExtendedState(NORMAL);
			this.setLocation(posX, posY);
			this.setSize(new Dimension(windowWidth, windowHeight));
			this.setUndecorated(false);
			this.setVisible(true);

		}
	}

	/**
	 * getter for private field scanpanel
	 * 
	 * @return Scanpanel
	 */
	public ScanPanel getScanPanel() {
		return scanPanel;
	}

	/**
	 * getter for private field mode
	 * 
	 * @return Current Screenmode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * setter for private field mode
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * getter for private field fullscreen
	 * 
	 * @return true if mainwindow is in fullscreen mode
	 */
	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * setter for private field fullscreen
	 * 
	 * @param fullscreen
	 */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	/**
	 * Shows a popup asking whether a barcode with its checknumber truly
	 * identified a ticket.
	 * 
	 * @param ticket
	 *            The previously shown ticket.
	 * @return The ticket, if the ticket should be devalidated. Else null.
	 */
	public Ticket showTicketVerification(Ticket ticket) {
		String questionLabelText;
		questionLabelText = "<html>"
				+ "Möchten Sie folgende Karte entwerden? Überprüfen Sie<br>"
				+ "unbedingt die dazugehörige Prüfsumme.<br><br>"
				+ "Nummer: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>"
				+ ticket.getNumber() + "</b><br>"
				+ "Prüfsumme: <b>" + ticket.getChecksum() + "</b><br>"
				+ "Barcode: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + ticket.getBarcode();
		// A ticket that was already used gets a warning, but it can still be confirmed.
		if (ticket.isUsed())
			questionLabelText += "<br><br>"
					+ "<strong>Achtung, dieses Ticket wurde bereits "
					+ "entwertet!" + "</strong>";
		questionLabelText += "<br>" + "</html>";

		JLabel questionLabel = new JLabel(questionLabelText);
		questionLabel.setFont(new Font("Arial", Font.PLAIN, 15));

		int n = JOptionPane.showConfirmDialog(null,
				questionLabel, "Ticket entwerten", JOptionPane.YES_NO_OPTION);

		// Both "No" and closing the dialog return null.
		if (n != JOptionPane.YES_OPTION)
			return null;

		// A confirmed ticket's barcode is written into the scan field, which needs the scan screen
		// to exist.
		getScanPanel().setBarcodeField(ticket.getBarcode());

		return ticket;
	}

	/**
	 * Function that calls the updateTicketCount function of the Headerpanel.
	 */
	public void updateTicketCount() {
		header.updateTicketCount();
	}

	/**
	 * Function that calls the updateHeader function of the Headerpanel.
	 */
	public void updateHeader() {
		header.updateHeader();
	}

	/**
	 * Function that calls the updateMenu function of the CortexMenuBar.
	 */
	public void updateMenu() {
		cortexMenuBar.updateMenu();
	}

	/**
	 * Function that calls the resetMenu function of the CortexMenuBar.
	 */
	public void resetMenu() {
		cortexMenuBar.resetMenu();
	}
}
