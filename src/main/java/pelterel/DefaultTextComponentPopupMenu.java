/*
 * Popup menu for Swing text components offering copy, paste, delete and clear. It must be shown
 * with the text component as the invoker, because show casts it and stores it in tc, which the
 * delete and clear actions then edit; those two actions therefore need show to have run first.
 * Copy and delete are enabled only while text is selected, and paste stays enabled.
 */
package pelterel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * デフォルトの JTextField や JTextArea で、ポップアップメニューを表示する
 */
public class DefaultTextComponentPopupMenu extends JPopupMenu {
    //コピー
    private final Action copyAction = new DefaultEditorKit.CopyAction();
    //貼り付け
    private final Action pasteAction = new DefaultEditorKit.PasteAction();
    //削除
    private final Action deleteAction;
    //クリア
    private final Action clearAction;

    //コンポーネント
    private JTextComponent tc = null;

    /**
     * コンストラクタ。
     * ここでアクションとメニュー項目を作成する
     */
    public DefaultTextComponentPopupMenu() {
        //コピー
        add(copyAction).setText("コピー");
        //貼り付け
        add(pasteAction).setText("貼り付け");

        //削除
        deleteAction = new AbstractAction("削除") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Replacing the selection with null removes the selected text without inserting
                // anything.
                tc.replaceSelection(null);
            }
        };
        add(deleteAction);

        //クリア
        clearAction = new AbstractAction("クリア") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Empties the whole text, whether or not anything is selected.
                tc.setText("");
            }
        };
        add(clearAction);
    }

    /**
     * ポップアップメニューを表示する。
     */
    @Override
    public void show(Component c, int x, int y) {
        // 選択テキストの有無を調べる。
        tc = (JTextComponent)c;
        // getSelectedText is null when nothing is selected, and that is what disables copy and
        // delete below.
        boolean flg = (tc.getSelectedText() != null);

        // 選択テキストが無い時はコピーと削除を使用不可にする。
        copyAction.setEnabled(flg);
        deleteAction.setEnabled(flg);

        // ポップアップメニューの描画処理を呼び出す。
        super.show(c, x, y);
    }
}
