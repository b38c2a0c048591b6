package data;

import java.io.StringWriter;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Class holding ticket data
 * 
 */
public class Ticket {

	/** the ticket number */
	private Integer number;
	
	/** the checksum verifying the ticket id */
	private String checksum;
	
	/** optional ticket name */
	private String name;
	
	/** the referencing class */
	private TicketClass ticketClass;
	
	/** the price */
	private double price;
	
	/** indicates if ticket is a free-ticket */
	private boolean freeticket;
	
	/** the barcode */
	private String barcode;
	
	/** the qr-code */
	private String qrcode;
	
	/** indicates 'ticket scanned' */
	private boolean used;
	
	/**
	 * Creates a ticket from a JSON-String
	 * @param jsonTicket The ticket in JSON-Format
	 */
	public Ticket(String jsonTicket) {
		// If the string cannot be parsed, fromJSON only prints the error. The ticket then keeps
		// the fields set before the failure and defaults for the rest: null objects, price 0.0,
		// flags false.
		fromJSON(jsonTicket);
	}
	
	/**
	 * Standard constructor
	 * @param number The ticket number
	 * @param checksum The checksum as String
	 * @param name The ticket name as String
	 * @param ticketClass The ticket class of the ticket
	 * @param price The price of the ticket
	 * @param freeticket True, if it's a freeticket, false if it's not
	 * @param barcode The barcode as String
	 * @param qrcode The qrcode as String
	 * @param used True, if the ticket has been used, false if it hasn't
	 */
	public Ticket(Integer number, String checksum, String name, TicketClass ticketClass, double price,
			boolean freeticket, String barcode, String qrcode, boolean used) {
		super();
		this.number = number;
		this.checksum = checksum;
		this.name = name;
		this.ticketClass = ticketClass;
		this.price = price;
		this.freeticket = freeticket;
		this.barcode = barcode;
		this.qrcode = qrcode;
		this.used = used;
	}

	/**
	 * @return the barcode
	 */
	public String getBarcode() {
		return barcode;
	}

	/**
	 * @param barcode the barcode to set
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}
	
	/**
	 * Formats the price as currency string or as "Freikarte" for free-tickets
	 * @return the price
	 */
	public String getFormattedPrice() {
		if (freeticket) {
			return "Freikarte";
		} else {
			// Freikarte wins over any stored price. Otherwise the price uses German currency
			// style, e.g. 12.5 becomes "12,50 €".
			Format currency = NumberFormat.getCurrencyInstance(Locale.GERMANY);	
			return currency.format(price);
		}
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * @return the freeticket
	 */
	public boolean isFreeticket() {
		return freeticket;
	}

	/**
	 * @param freeticket the freeticket to set
	 */
	public void setFreeticket(boolean freeticket) {
		this.freeticket = freeticket;
	}

	/**
	 * @return the number
	 */
	public Integer getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(Integer number) {
		this.number = number;
	}

	/**
	 * @return the checksum
	 */
	public String getChecksum() {
		return checksum;
	}

	/**
	 * @param checksum
	 *            the checksum to set
	 */
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	
	/**
	 * @return the qrcode
	 */
	public String getQrcode() {
		return qrcode;
	}

	/**
	 * @param qrcode the qrcode to set
	 */
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	/**
	 * @return the ticketClass
	 */
	public TicketClass getTicketClass() {
		return ticketClass;
	}

	/**
	 * @param ticketClass the ticketClass to set
	 */
	public void setTicketClass(TicketClass ticketClass) {
		this.ticketClass = ticketClass;
	}

	/**
	 * @return the used
	 */
	public boolean isUsed() {
		return used;
	}

	/**
	 * @param used the used to set
	 */
	public void setUsed(boolean used) {
		this.used = used;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the ticket data as a JSON-String
	 * @return the JSON-String
	 */
	@SuppressWarnings("unchecked")
	public String toJSON() {
		// Any exception yields "{}" instead of a partial object, for example a ticket without a
		// ticket class failing at toJSONObject.
		try { 
		JSONObject obj = new JSONObject();
		obj.put("number", number);
		obj.put("checksum", checksum);
		obj.put("name", name);
		obj.put("price", price);
		obj.put("freeticket", freeticket);
		obj.put("barcode", barcode);
		obj.put("qrcode", qrcode);
		obj.put("used", used);
		obj.put("ticketclass", ticketClass.toJSONObject());
		StringWriter out = new StringWriter();
		obj.writeJSONString(out);
		return out.toString();
		} catch (Exception e) {
			return "{}";
		}
	}
	
	/**
	 * Fills this ticket from a JSON-String
	 * @param str
	 */
	private void fromJSON(String str) {
		JSONParser parser = new JSONParser();
		try {
			JSONObject jsonObj = (JSONObject) parser.parse(str);
			// json-simple reads whole numbers as Long and decimals as Double. These casts
			// therefore depend on number being an integer and price a double, as toJSON writes
			// them; a price stored as 5 instead of 5.0 fails here.
			number = ((Long) jsonObj.get("number")).intValue();
			checksum = (String) jsonObj.get("checksum");
			name = (String) jsonObj.get("name");
			price = (Double) jsonObj.get("price");
			// Fields are filled in order. A missing boolean key throws while unboxing and leaves
			// every later field unset.
			freeticket = (Boolean) jsonObj.get("freeticket");
			barcode = (String) jsonObj.get("barcode");
			qrcode = (String) jsonObj.get("qrcode");
			used = (Boolean) jsonObj.get("used");
			JSONObject ticketclass = (JSONObject) jsonObj.get("ticketclass");
			// The nested ticketclass object is required. It is read last, so a failure here leaves
			// all other fields filled.
			ticketClass = new TicketClass(ticketclass);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
