/*
 * Renders rows with alternating backgrounds, tinting even view rows.
 */
package pelterel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 1行おきに背景色を変えて表示する
 */
public class StripeTableRenderer extends DefaultTableCellRenderer {
    //偶数行の背景色
    private static final Color EVEN_COLOR = new Color(240, 240, 255);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the superclass selection color; resetting odd rows clears any tint
        // left from the previous cell.
        if(!isSelected){
            setBackground(row % 2 == 0 ? EVEN_COLOR : table.getBackground());
        }
        return this;
    }
}
