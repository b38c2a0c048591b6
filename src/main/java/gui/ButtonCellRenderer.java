package gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a download button in each row of the event list. Events that can't be
 * downloaded yet (id "-1") get a button that is not usable.
 * 
 */
public class ButtonCellRenderer implements TableCellRenderer {

	private JButton button = new JButton("Download");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		button.setEnabled(!"-1".equals(value));
		return button;
	}

}
