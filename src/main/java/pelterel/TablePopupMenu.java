/*
 * Context menu for the comparison list with a single delete entry that calls
 * MainFrame.listSelectedLineDelete, enabled only while rows are selected.
 */
package pelterel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

/**
 * 比較対象リストのポップアップメニュー
 */
public class TablePopupMenu extends JPopupMenu {
    //選択行削除
    private final Action deleteAction;
    //リスト
    private final JTable table;

    public TablePopupMenu(final MainFrame parent, JTable table, LinkTableModel model, TableRowSorter sorter) {
        this.table = table;
        deleteAction = new AbstractAction("選択行を削除") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Deletion is delegated to the parent frame; this menu does not change the table
                // itself.
                parent.listSelectedLineDelete();
            }
        };
        add(deleteAction);
    }

    /**
     * ポップアップメニューを表示する。
     */
    @Override
    public void show(Component c, int x, int y) {
        // 選択行が無い時は削除を使用不可にする。
        deleteAction.setEnabled(table.getSelectedRowCount() > 0);
        // The enabled state is refreshed on each show, so it matches the selection at the moment
        // the menu opens.
        super.show(c, x, y);
    }
}
