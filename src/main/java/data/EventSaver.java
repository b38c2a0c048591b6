package data;

import java.io.OutputStream;

/**
 * Interface for different kinds of event-saver, e.g. an XML-saver
 * 
 */
public interface EventSaver {

	/**
	 * Converts and saves an event to the provided stream
	 * 
	 * @param event
	 * @param stream
	 */
	public void saveEvent(Event event, OutputStream stream);
	
}
