package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** 記事の追加（ドロップ）、リストの編集、記事ファイルを開く */
class ListTest extends TestSupport {
    List<String> articles() {
        List<String> list = new ArrayList<>();
        // Column 2 of each list row holds the article text.
        for (Object row : frame.listTableModel.getDataVector()) list.add((String) ((Vector) row).get(2));
        return list;
    }

    @Test
    void dropFolderListsEachArticleOnceAndLogsTheRest() throws Exception {
        // Two articles in TITLE/BODY blocks, separated by "-----". The line break inside the
        // second body is dropped when it is listed.
        TestSupport.write(new File(folder, "titled.txt"),
                "TITLE:一つ目\nBODY:一つ目の記事です。\n-----\nTITLE:二つ目\nBODY:二つ目の\n記事です。\n-----\n");
        File plain = TestSupport.write(new File(folder, "plain.txt"), "ふつうの\n記事です。\n");
        File other = TestSupport.write(new File(folder, "memo.csv"), "対象外");
        TestSupport.drop(frame, folder);

        // Two rows come from titled.txt and one from plain.txt. memo.csv is not listed.
        assertEquals(3, frame.listTableModel.getRowCount());
        assertTrue(articles().containsAll(List.of("一つ目の記事です。", "二つ目の記事です。", "ふつうの記事です。")), articles().toString());
        Vector first = (Vector) frame.listTableModel.getDataVector().get(0);
        String path = (String) first.get(1);
        String article = (String) first.get(2);
        // Row layout: four-digit ID, path, text, text length, and two "未" result columns before
        // any check.
        assertEquals(List.of("0000", path, article, String.valueOf(article.length()), "未", "未"), first);
        // Once rows exist, the table takes the place of the drop image.
        assertSame(frame.listTable, frame.listScrollPane.getViewport().getView());

        // Dropping plain.txt again is skipped as a duplicate. The csv file is logged as not text,
        // so the row count stays at 3.
        TestSupport.drop(frame, plain, other);
        assertEquals(3, frame.listTableModel.getRowCount());
        String log = TestSupport.log(frame);
        assertTrue(log.contains("リスト重複スキップ:" + plain.getPath()), log);
        assertTrue(log.contains("テキストファイルではありません[" + other.getPath() + "]"), log);

        // An empty folder adds no rows and only writes a log line.
        TestSupport.drop(frame, Files.createTempDirectory("empty").toFile());
        assertTrue(TestSupport.log(frame).contains("フォルダ内にテキストファイルなし["));
    }

    @Test
    void threeBlankLinesSplitArticlesWhenTheOptionIsOn() throws Exception {
        // The line ending plus three blank lines. Without the option, the two parts join into one
        // article.
        File file = TestSupport.write(new File(folder, "ret3.txt"), "上の記事です。\n\n\n\n下の記事です。\n");
        TestSupport.drop(frame, file);
        assertEquals(List.of("上の記事です。下の記事です。"), articles());

        TestSupport.edt(() -> {
            // The option only takes effect once configRegistButton saves it.
            TestSupport.<JCheckBox>field(frame, "ret3TimesCheckBox").setSelected(true);
            frame.configRegistButton.doClick();
        });
        // The list is emptied so the same file is not skipped as a duplicate.
        TestSupport.edt(() -> frame.listTableModel.setRowCount(0));
        TestSupport.drop(frame, file);
        assertEquals(List.of("上の記事です。", "下の記事です。"), articles());
    }

    @Test
    void popupDeletesSelectedRowsAndClearEmptiesTheList() throws Exception {
        for (String name : new String[] {"a", "b", "c"}) {
            TestSupport.drop(frame, TestSupport.write(new File(folder, name + ".txt"), name + "の記事です。"));
        }
        TablePopupMenu popup = (TablePopupMenu) frame.listTable.getComponentPopupMenu();
        // The first popup item deletes the selected rows.
        JMenuItem delete = (JMenuItem) popup.getComponent(0);
        TestSupport.edt(() -> {
            // Rows 0 and 1 are selected, so a and b are deleted and c stays.
            frame.listTable.setRowSelectionInterval(0, 1);
            popup.show(frame.listTable, 5, 5);
            delete.doClick();
            popup.setVisible(false);
        });
        assertEquals(List.of("cの記事です。"), articles());
        TestSupport.edt(() -> {
            frame.listTable.clearSelection();
            popup.show(frame.listTable, 5, 5);
            popup.setVisible(false);
        });
        // With nothing selected, delete is disabled when the popup is shown.
        assertFalse(delete.isEnabled());

        // クリアしなければリストはそのまま見える
        SwingUtilities.invokeLater(() -> frame.baseListClearButton.doClick());
        TestSupport.answer(JOptionPane.NO_OPTION);
        // An empty EDT task waits until the handling of the answer has run.
        TestSupport.edt(() -> { });
        assertEquals(List.of("cの記事です。"), articles());
        assertSame(frame.listTable, frame.listScrollPane.getViewport().getView());

        SwingUtilities.invokeLater(() -> frame.baseListClearButton.doClick());
        assertEquals("表クリア確認:表のクリアをしますか？", TestSupport.answer(JOptionPane.YES_OPTION));
        // The rows are cleared after the dialog is answered. The row count is polled, then the EDT
        // is flushed before the view is checked.
        TestSupport.waitFor(() -> frame.listTableModel.getRowCount() == 0);
        TestSupport.edt(() -> { }); // クリア処理の終わりまで待つ
        // An empty list shows the drop image again.
        assertSame(TestSupport.field(frame, "imagePanel"), frame.listScrollPane.getViewport().getView());
    }

    @Test
    void doubleClickOpensTheArticleFile() throws Exception {
        File file = TestSupport.write(new File(folder, "open.txt"), "開く記事です。");
        TestSupport.drop(frame, file);
        Desktop desktop = MyUtil.desktop;
        // A mock stands in for the static Desktop so no real application opens. It is restored in
        // finally because the field is shared by all tests.
        MyUtil.desktop = mock(Desktop.class);
        try {
            TestSupport.edt(() -> {
                frame.listTable.setRowSelectionInterval(0, 0);
                // clickCount 2 with BUTTON1 is treated as a double click on the selected row.
                frame.listTable.dispatchEvent(new MouseEvent(frame.listTable, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            });
            // The file is opened by its canonical path.
            verify(MyUtil.desktop).open(file.getCanonicalFile());
        } finally {
            MyUtil.desktop = desktop;
        }
    }
}
