/*
 * Read-only table model for the comparison list with six fixed columns; it starts with no rows and
 * grows one article at a time.
 */
package pelterel;

import javax.swing.table.DefaultTableModel;

/**
 * 比較対象リストの表モデル
 */
public class LinkTableModel extends DefaultTableModel {
    //列見出し
    private static final String[] COLUMN_NAMES = {"識別ID", "ファイル", "記事", "文字数", "リスト内重複", "Web重複"};

    public LinkTableModel() {
        super(COLUMN_NAMES, 0);
    }

    /**
     * 1記事を行として追加する
     * @param line 追加する記事
     */
    public void addLine(LinkLine line) {
        // Values follow the order of COLUMN_NAMES, so a field added to LinkLine needs a matching
        // heading there.
        addRow(new Object[] {line.id, line.filePath, line.kiji, line.length, line.listHit, line.webHit});
    }

    /**
     * ダブルクリックでファイルを開くため、セルは編集させない
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
