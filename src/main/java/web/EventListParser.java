/*
 * Turns an XML event list read from a stream into a three-column table model (title, formatted
 * date, download id), adding one row per child element of the root in document order.
 */
package web;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class was implemented to transform the XML event list (given from the XML exporter
 * web API) to a simple table model.
 * 
 */
public class EventListParser {

    public DefaultTableModel getTableModelForXMLEventList(InputStream is) throws JDOMException, IOException {               
    	SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(is);
        Element root = doc.getRootElement();
        
        Object[] columnNames = {"Titel", "Datum", "Download"};
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        // lines == events
        List events = root.getChildren();
        for(int i = 0; i < events.size(); i++) {
            Element event = (Element)events.get(i);
            // The leading space pads the cell text, and date cells get the same padding.
            String title = " "+event.getAttributeValue("title");
            
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd.MM.yyyy"); 
            
            Date dateObject = new Date();
            // The date attribute holds seconds since the epoch, so it is scaled to milliseconds;
            // for example, 1582502400 becomes 1582502400000.
            dateObject.setTime(Long.parseLong(event.getAttributeValue("date"))*1000);
            String time = "";
            if(!event.getAttributeValue("time").isEmpty())
            {
                // Only the first five characters are kept, so "19:30:00" shows as "19:30".
                time = " um " + event.getAttributeValue("time").substring(0, 5) + " Uhr";
            }
            String date = " " + format.format(dateObject) + time;
            
            // only closed events get a downloadable ID
            String id = "-1";
            // A row whose event is not closed keeps the id "-1", which marks it as having no
            // download.
            if(event.getAttributeValue("closed").equals("true")) {
                id = event.getAttributeValue("id");
            }
                  
            model.addRow(new Object[] {title, date, id});
        }
        
        return model;
    }
    
}
