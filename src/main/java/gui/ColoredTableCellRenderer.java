package gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the rows of the ticket table in alternating colours. A selected row
 * keeps the selection colour.
 * 
 */
public class ColoredTableCellRenderer extends DefaultTableCellRenderer {

	/** background of every second row */
	public final static Color COLOR_ALTERNATE = new Color(235, 240, 250);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Boolean) {
			setText((Boolean) value ? "Ja" : "Nein");
		}
		if (!isSelected) {
			setBackground(row % 2 == 0 ? Color.white : COLOR_ALTERNATE);
		}
		return this;
	}

}
