/*
 * Renders result cells, shading those whose text reads "hits/checks" with a nonzero hit count.
 */
package pelterel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 調査結果の表示。重複数が0でないセルに色をつける
 */
public class ResultTableRenderer extends DefaultTableCellRenderer {
    //重複ありの背景色
    static final Color HIT_COLOR = new Color(255, 200, 200);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        //「重複数/チェック数」の重複数を見る
        String str = String.valueOf(value);
        // For example "3/10" is shaded, while "0/10" and text that is not a count pair are not.
        boolean isHit = str.matches("[0-9]+/[0-9]+") && !str.startsWith("0/");
        // Unshaded cells are reset to the table background because the one renderer instance is
        // reused for every cell.
        setBackground(isHit ? HIT_COLOR : table.getBackground());
        return this;
    }
}
