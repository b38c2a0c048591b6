/*
 * Builds a JDOM document from an event and writes it pretty-printed to a stream. The root "event"
 * element holds the event fields as attributes. A "ticketClasses" child holds one element per
 * ticket class, and a "tickets" child holds one element per ticket. saveEvent calls createXML and
 * then writes the result; a failure while writing shows an error dialog and is not rethrown. The
 * layout matches what XMLLoader reads back.
 */
package data;

import java.io.OutputStream;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Converts and saves an event as XML-file.
 * 
 */
public class XMLSaver implements EventSaver {

	@Override
	public void saveEvent(Event event, OutputStream stream) {
		final Document doc = this.createXML(event);
		final XMLOutputter fmt = new XMLOutputter();
		fmt.setFormat(Format.getPrettyFormat());
		// The caller's stream is closed when this block exits, whether writing succeeded or not,
		// so it cannot be reused afterwards.
		try (stream) {
			fmt.output(doc, stream);
			stream.flush();
		} catch (Exception ex) {
			JOptionPane
					.showMessageDialog(
							null,
							"Das Speichern der Datei ist fehlgeschlagen, bitte überprüfen Sie ihr Speichermedium.",
							"Speichern fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Create XML-document from the given event
	 * 
	 * @param event
	 * @return xml document
	 */
	public Document createXML(Event event) {
		if (event == null) {
			return null;
		}

		Document doc = new Document();
		// root element 'event'
		Element rootElement = new Element("event");
		rootElement.setAttribute("id", Integer.toString(event.getId()));
		rootElement.setAttribute("title", event.getTitle());
		rootElement.setAttribute("location", event.getLocation());
		rootElement.setAttribute("date", event.getDate());
		rootElement.setAttribute("time", event.getTime());
		// Milliseconds become whole seconds by dropping the last three digits, for example
		// 12345678 becomes "12345"; this truncates rather than rounds, and XMLLoader multiplies by
		// 1000 again on load.
		String saleStart = Long.toString(event.getSaleStart().getTime());
		saleStart = saleStart.substring(0, saleStart.length() - 3);
		rootElement.setAttribute("saleStart", saleStart);
		String saleEnd = Long.toString(event.getSaleEnd().getTime());
		saleEnd = saleEnd.substring(0, saleEnd.length() - 3);
		rootElement.setAttribute("saleEnd", saleEnd);
		rootElement.setAttribute("description", event.getDescription());
		// A missing domain is written as an empty attribute, so the attribute is always present.
		if (event.getDomain() != null) {
			rootElement.setAttribute("domain", event.getDomain());
		} else {
			rootElement.setAttribute("domain", "");
		}

		doc.setRootElement(rootElement);

		// ticketClasses element, child of root 'event'
		Element ticketClassesElement = new Element("ticketClasses");
		rootElement.addContent(ticketClassesElement);
		// Ticket classes are written before tickets because XMLLoader resolves each ticket's
		// classId against the classes it has already loaded.
		Iterator<TicketClass> it = event.getTicketclasses().values().iterator();
		while (it.hasNext()) {
			TicketClass ticketclass = it.next();

			// ticketClass element, child of ticketClasses
			Element ticketClassElement = new Element("ticketClass");
			ticketClassElement.setAttribute("id", Integer.toString(ticketclass.getId()));
			ticketClassElement.setAttribute("title", ticketclass.getTitle());
			ticketClassElement.setAttribute("price", Double.toString(ticketclass.getPrice()));
			ticketClassElement.setAttribute("ticketcount", Integer.toString(ticketclass.getTicketcount()));

			ticketClassesElement.addContent(ticketClassElement);
		}

		// tickets element, child of root 'event'
		Element ticketsElement = new Element("tickets");
		rootElement.addContent(ticketsElement);
		Iterator<Ticket> ticketIterator = event.getTickets().values().iterator();
		while (ticketIterator.hasNext()) {
			Ticket ticket = ticketIterator.next();

			// ticket element, child of tickets
			Element ticketElement = new Element("ticket");
			ticketElement.setAttribute("number", Integer.toString(ticket.getNumber()));
			ticketElement.setAttribute("checksum", ticket.getChecksum());
			ticketElement.setAttribute("name", ticket.getName());
			// Every ticket must have a ticket class here, otherwise this call throws a
			// NullPointerException.
			ticketElement.setAttribute("classId", Integer.toString(ticket.getTicketClass().getId()));
			ticketElement.setAttribute("price", Double.toString(ticket.getPrice()));
			ticketElement.setAttribute("freeticket", Boolean.toString(ticket.isFreeticket()));
			ticketElement.setAttribute("barcode", ticket.getBarcode());
			// As with domain, a null qrcode becomes an empty attribute, so every ticket element
			// carries one.
			if (ticket.getQrcode() != null) {
				ticketElement.setAttribute("qrcode", ticket.getQrcode());
			} else {
				ticketElement.setAttribute("qrcode", "");
			}
			ticketElement.setAttribute("used", Boolean.toString(ticket.isUsed()));

			ticketsElement.addContent(ticketElement);
		}

		return doc;
	}

}
