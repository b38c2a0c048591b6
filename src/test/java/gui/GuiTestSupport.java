package gui;

import data.DataManager;
import data.Event;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.CortexTicketsSoftware;

/**
 * Drives the running program for the tests: starts it once as its users do,
 * clicks its menus, fills its dialogs and answers its questions.
 */
public class GuiTestSupport {

	/** the sample event, as the stand-in web server serves it */
	public static final File SAMPLE = new File("stubs/eventgate/event_1001.ctt");

	/** where the program keeps the sample event's scans (APPDATA is target/) */
	public static final File STORED = new File("target/CortexTickets/event_1001.ctt");

	/**
	 * The program starts once per JVM. Every test after that shares this window and its state.
	 */
	public static MainWindow window() {
		if (CortexTicketsSoftware.getMainWindow() == null) {
			CortexTicketsSoftware.main(new String[0]);
		}
		return CortexTicketsSoftware.getMainWindow();
	}

	public static void onEdt(Runnable runnable) {
		try {
			// invokeAndWait throws when called on the event thread itself. Its checked exceptions
			// become AssertionError, so callers declare nothing.
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs on the event thread without waiting, as it may open a modal dialog; then lets it work. */
	public static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
		// The empty task runs once the queued one ends, or once a modal dialog it opens starts
		// pumping events. So this returns without waiting for the dialog to close.
		onEdt(() -> { });
	}

	public static <T> T waitFor(String what, Supplier<T> found) {
		// Polls every 50 ms for at most 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			T value = found.get();
			// Boolean.FALSE counts as not found, so a condition can be given as a boolean. Any
			// other non-null value is returned.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static JMenuItem menuItem(String text) {
		JMenuBar bar = window().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
				JMenuItem item = bar.getMenu(i).getItem(j);
				// Separators appear as null items.
				if (item != null && item.getText().equals(text)) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	public static void clickMenu(String text) {
		JMenuItem item = menuItem(text);
		later(item::doClick);
	}

	public static String text(Component c) {
		if (c instanceof JLabel) {
			return ((JLabel) c).getText();
		}
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		if (c instanceof JOptionPane) {
			Object message = ((JOptionPane) c).getMessage();
			// A message that is not a label is matched by its String.valueOf.
			return message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
		}
		return null;
	}

	/** The first showing component of this type in the container whose text contains the given text (any, if null). */
	public static <T extends Component> T find(Container container, Class<T> type, String contains) {
		// The container itself may match, so a window can be found. A null text becomes "null"
		// rather than throwing.
		if (type.isInstance(container) && container.isShowing() && (contains == null || String.valueOf(text(container)).contains(contains))) {
			return type.cast(container);
		}
		for (Component child : container.getComponents()) {
			if (child instanceof Container) {
				T found = find((Container) child, type, contains);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for a showing window holding such a component. */
	public static <T extends Component> T showing(Class<T> type, String contains) {
		return waitFor(type.getSimpleName() + " " + contains, () -> {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type, contains) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		});
	}

	/** Answers the program's question or message that contains the text. */
	public static void answer(String contains, Object value) {
		JOptionPane pane = showing(JOptionPane.class, contains);
		// Setting the value closes the pane's dialog as a button choice would. The empty task then
		// lets the program react.
		onEdt(() -> pane.setValue(value));
		onEdt(() -> { });
	}

	/** Closes the program's question that contains the text with the window's close control. */
	public static void dismiss(String contains) {
		Window dialog = SwingUtilities.getWindowAncestor(showing(JOptionPane.class, contains));
		// WINDOW_CLOSING acts like the close control, so the pane ends with no button's value.
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		onEdt(() -> { });
	}

	public static void click(Container container, String buttonText) {
		// A missing button makes the method reference throw at once, here on the test thread.
		AbstractButton button = find(container, AbstractButton.class, buttonText);
		later(button::doClick);
	}

	/** Opens an event file from "Datei", choosing it in the file chooser. */
	public static void openEventFile(File file) {
		clickMenu("Event-Datei öffnen ...");
		JFileChooser chooser = showing(JFileChooser.class, null);
		onEdt(() -> {
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
	}

	/** Opens the sample event afresh, without the scans of earlier tests, and waits for the scan view. */
	public static MainWindow openSample() {
		// Deleting the stored copy means the program finds no earlier scans and asks no question.
		STORED.delete();
		Event before = DataManager.getEvent();
		openEventFile(SAMPLE);
		// Reopening yields a new event object, so identity with the one before tells when loading
		// is done.
		waitFor("the event", () -> DataManager.getEvent() != before && window().getScanPanel() != null);
		onEdt(() -> { });
		return window();
	}

	/** Types the text into the scan view's barcode field and presses Enter. */
	public static void scan(String input) {
		later(() -> {
			JTextField field = window().getScanPanel().barcodeField;
			field.setText(input);
			// The key event is dispatched straight to the field, so it needs no keyboard focus.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ENTER, '\n'));
		});
	}

	public static String scanResult() {
		return window().getScanPanel().resultLabel.getText();
	}

	public static String headerCount() {
		return find(window(), JLabel.class, "Entwertet:").getText();
	}

	/** The attribute used of the ticket in the stored event file, or null while there is none. */
	public static String storedUsed(File stored, int number) {
		try {
			String xml = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
			// Finds the first used=" after the ticket's number attribute, so it relies on used
			// following number. The 6 skips the six characters of used=".
			int used = xml.indexOf("used=\"", xml.indexOf("number=\"" + number + "\""));
			return xml.substring(used + 6, xml.indexOf('"', used + 6));
		} catch (Exception e) {
			// An absent or half-written file gives null, so waitFor keeps polling.
			return null;
		}
	}
}
