package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.StandInServer;

/** 重複チェック: リスト内の文節の突き合わせと Web 検索 */
class CheckTest extends TestSupport {
    static final String SHARED = "共通の文章がここに入っています。";
    void addArticles(String... articles) throws Exception {
        for (int i = 0; i < articles.length; i++) {
            // There is one drop per article, so the list receives the articles in argument order;
            // the assertions below expect them as IDs 0000 and 0001.
            TestSupport.drop(frame, TestSupport.write(new File(folder, i + ".txt"), articles[i]));
        }
    }

    void clickCheck() throws Exception {
        JButton button = TestSupport.field(frame, "checkStartButton");
        // invokeLater rather than invokeAndWait leaves the test thread free to poll the log or to
        // find the progress dialog while the click is handled.
        SwingUtilities.invokeLater(button::doClick);
    }

    String checkEnd() throws Exception {
        // (?s) lets the dot match newlines, so the message may sit anywhere in the multi-line log;
        // waitFor fails the test after 30 seconds.
        TestSupport.waitFor(() -> TestSupport.log(frame).matches("(?s).*チェックが(完了|中断)しました.*"));
        return TestSupport.log(frame);
    }

    List<Object> row(javax.swing.table.DefaultTableModel model, int row) {
        // The row Vector is copied into a List so that it compares by equals with the List.of
        // values.
        return List.copyOf((Vector<?>) model.getDataVector().get(row));
    }

    @Test
    void checkFillsTheMatrixAndTheListColumns() throws Exception {
        // Each article is two sentences, one of them SHARED, so each off-diagonal cell is 1/2.
        // Article 0000's other sentence is also in web.txt, so its web column reads 1/2, while
        // article 0001 gets なし.
        TestSupport.write(new File(TestSupport.SEARCH_FOLDER, "web.txt"), "ある記事。今日は朝から雨が降っていました。");
        addArticles("今日は朝から雨が降っていました。" + SHARED, SHARED + "午後からは晴れて暑くなりました。");
        clickCheck();
        assertTrue(checkEnd().contains("チェックが完了しました"));

        JTable resultTable = TestSupport.field(frame, "resultTable");
        assertEquals(List.of("記事ID", "0000", "0001"),
                List.of(resultTable.getColumnName(0), resultTable.getColumnName(1), resultTable.getColumnName(2)));
        assertEquals(List.of("0000", "-", "1/2"), row(frame.resultTableModel, 0));
        assertEquals(List.of("0001", "1/2", "-"), row(frame.resultTableModel, 1));
        assertEquals(List.of("1/2", "1/2"), row(frame.listTableModel, 0).subList(4, 6));
        assertEquals(List.of("1/2", "なし"), row(frame.listTableModel, 1).subList(4, 6));
        // 重複のあるセルだけ色がつく
        TestSupport.edt(() -> {
            // Cell (0,2) holds a 1/2 duplicate and gets HIT_COLOR; the diagonal cell (0,1) keeps
            // the table's own background. prepareRenderer is called inside edt to stay on the EDT.
            assertEquals(ResultTableRenderer.HIT_COLOR, resultTable.prepareRenderer(resultTable.getCellRenderer(0, 2), 0, 2).getBackground());
            assertEquals(resultTable.getBackground(), resultTable.prepareRenderer(resultTable.getCellRenderer(0, 1), 0, 1).getBackground());
        });
    }

    @Test
    void unreachableSearchIsNg() throws Exception {
        addArticles("検索できない時の記事の文節です。");
        int port = TestSupport.standIn.getAddress().getPort();
        // With the server stopped, requests to the proxy port cannot connect, so the web search
        // fails.
        TestSupport.standIn.stop(0);
        try {
            clickCheck();
            assertTrue(checkEnd().contains("Web検索NG:"));
        } finally {
            // The server is restarted on the same port because the proxy and search-URL properties
            // were set once for that port, and later tests share it.
            TestSupport.standIn = StandInServer.start(port, TestSupport.SEARCH_FOLDER, "1.0.6");
        }
        // With one article there is nothing in the list to compare against, giving 0/0, and the
        // failed search shows as NG.
        assertEquals(List.of("0/0", "NG"), row(frame.listTableModel, 0).subList(4, 6));
    }

    @Test
    void cancelStopsTheCheck() throws Exception {
        addArticles("中断する記事の一つ目の文節です。" + SHARED, SHARED + "中断する記事の二つ目の文節です。");
        clickCheck();
        ProgressDialog dialog = (ProgressDialog) TestSupport.window(w -> w instanceof ProgressDialog);
        // The first JButton in the dialog's component tree is pressed; the test relies on it being
        // the cancel control.
        TestSupport.edt(() -> TestSupport.find(JButton.class, dialog).get(0).doClick());
        assertTrue(checkEnd().contains("チェックが中断しました"));
    }
}
