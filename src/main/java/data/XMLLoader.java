package data;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import main.CortexTicketsSoftware;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Creates an event-object from XML-input stream.
 * 
 */
public class XMLLoader {

	/**
	 * Loads Event-XML to GUI and creates the event-object
	 * 
	 * @param stream the XML input
	 * @return the event, or null on error
	 */
	public Event loadEventToGui(InputStream stream) {
		SAXBuilder builder = new SAXBuilder();
		// never resolve external entities or DTDs
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty source stands in for every external entity or DTD. Such references
				// parse without reading files or the network, but anything they would define is
				// absent.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = null;
		try {
			// Create Document
			doc = builder.build(stream);
		} catch (Exception ex) {
			// Parse failures end in a dialog and null, so callers must check the result.
			JOptionPane.showMessageDialog(CortexTicketsSoftware.getMainWindow(),
					"Die übertragene Datei ist fehlerhaft. Bitte benachrichtigen Sie\n"
							+ "den Support von Cortex Tickets.", "Übertragung fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return null;
		}

		// Check for error document
		Element root = doc.getRootElement();
		// A document whose root is named error carries a message in its text, which is shown as
		// is.
		if (root.getName().equals("error")) {
			JOptionPane.showMessageDialog(null, root.getValue(), "Fehler", JOptionPane.ERROR_MESSAGE);
			return null;
		} else {
			// Create event from XML
			return createEventFromXML(doc);
		}
	}
	
	/**
	 * Creates the event object from XML document
	 * 
	 * @param doc the XML document
	 * @return the event, or null if the document is broken
	 */
	@SuppressWarnings("unchecked")
	public Event createEventFromXML(Document doc) {
		// Create event from XML
		Element root = doc.getRootElement();
		Event event = new Event();
		// getAttributeValue gives null for a missing attribute, so every attribute checked with
		// isEmpty here must be present, even if empty.
		if (!root.getAttributeValue("id").isEmpty()) {
			event.setId(Integer.valueOf(root.getAttributeValue("id")));
			event.setTitle(root.getAttributeValue("title"));
			event.setLocation(root.getAttributeValue("location"));
			event.setDate(root.getAttributeValue("date"));
			event.setTime(root.getAttributeValue("time"));
			// The file stores seconds, e.g. 1700000000 becomes 1700000000000 ms. XMLSaver drops
			// the last three digits when writing it.
			long saleStart = Long.valueOf(root.getAttributeValue("saleStart")) * 1000;
			event.setSaleStart(new Date(saleStart));
			long saleEnd = Long.valueOf(root.getAttributeValue("saleEnd")) * 1000;
			event.setSaleEnd(new Date(saleEnd));
			event.setDescription(root.getAttributeValue("description"));
			event.setDomain(root.getAttributeValue("domain"));

			// Create Ticketclasses from XML
			List<Element> ticketClasses = root.getChild("ticketClasses").getChildren();
			// Ticket classes are read before tickets because each ticket looks up its class by
			// classId. One class without an id rejects the whole file.
			for (int i = 0; i < ticketClasses.size(); i++) {
				Element classElement = ticketClasses.get(i);
				if (!classElement.getAttributeValue("id").isEmpty()) {
					// XML file is OK
					Integer id = Integer.valueOf(classElement.getAttributeValue("id"));
					Double price;
					if (!classElement.getAttributeValue("price").isEmpty()) {
						price = Double.valueOf(classElement.getAttributeValue("price"));
					} else {
						price = new Double(0);
					}

					Integer ticketcount;
					if (!classElement.getAttributeValue("ticketcount").isEmpty()) {
						ticketcount = Integer.valueOf(classElement.getAttributeValue("ticketcount"));
					} else {
						ticketcount = new Integer(0);
					}

					// Classes are keyed by id, so a later class with the same id replaces the
					// earlier one.
					event.getTicketclasses().put(
							id,
							new TicketClass(id, classElement.getAttributeValue("title"), price, ticketcount));
				} else {
					// XML file is broken
					JOptionPane.showMessageDialog(null, "Die Datei enthält Fehler und kann nicht geladen werden.",
							"Datei fehlerhaft", JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}

			// Create tickets from XML
			List<Element> tickets = root.getChild("tickets").getChildren();
			for (int i = 0; i < tickets.size(); i++) {
				Element ticketElement = tickets.get(i);

				// Set ticket number
				Integer number;
				if (!ticketElement.getAttributeValue("number").isEmpty()) {
					// XML file is OK
					number = Integer.valueOf(ticketElement.getAttributeValue("number"));
				} else {
					// Tickets without a number all land under key 0 and overwrite each other.
					number = new Integer(0);
				}

				// Set ticketclass
				TicketClass ticketClass;
				if (!ticketElement.getAttributeValue("classId").isEmpty()) {
					// XML file is OK
					ticketClass = event.getTicketclasses().get(
							Integer.valueOf(ticketElement.getAttributeValue("classId")));
				} else {
					// XML file is broken
					ticketClass = null;
				}
				
				// handle used-parameter
				boolean used;
				// Only exact lower-case true or false is parsed; anything else, including TRUE,
				// counts as false.
				if ((ticketElement.getAttributeValue("used").equals("true"))
						|| (ticketElement.getAttributeValue("used").equals("false"))) {
					used = Boolean.valueOf(ticketElement.getAttributeValue("used"));
				} else {
					used = false;
				}
				
				// handle free ticket flag
				boolean freeticket;
				if ((ticketElement.getAttributeValue("freeticket").equals("true"))
						|| (ticketElement.getAttributeValue("freeticket").equals("false"))) {
					freeticket = Boolean.valueOf(ticketElement.getAttributeValue("freeticket"));
				} else {
					freeticket = false;
				}
				
				// set ticket price
				double price;
				if (!ticketElement.getAttributeValue("price").isEmpty()) {
					price = Double.valueOf(ticketElement.getAttributeValue("price"));
				} else {
					price = 0;
				}
				
				event.getTickets().put(
						number,
						new Ticket(number, ticketElement.getAttributeValue("checksum"), ticketElement
								.getAttributeValue("name"), ticketClass, price, freeticket, ticketElement.getAttributeValue("barcode"), ticketElement.getAttributeValue("qrcode"),
								used));
			}
		} else {
			// XML file is broken
			JOptionPane.showMessageDialog(null, "Die Datei enthält Fehler und kann nicht geladen werden.",
					"Datei fehlerhaft", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return event;
	}
}
