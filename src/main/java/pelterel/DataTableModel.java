/*
 * Table model for survey results whose column names and starting row count come from the caller.
 */
package pelterel;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 調査結果の表モデル
 */
public class DataTableModel extends DefaultTableModel {

    public DataTableModel(Vector columnNames, int rowCount) {
        super(columnNames, rowCount);
    }
}
