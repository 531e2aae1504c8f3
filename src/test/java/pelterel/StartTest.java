package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** 起動（ライセンス認証の後ろ）とバージョンチェック */
class StartTest {
    // MainFrame より先に代替サーバーを起動し、プロキシと検索URLに設定する
    static final HttpServer STAND_IN = TestSupport.standIn;

    @Test
    void startBuildsTheWholeWindowAndFindsTheNewestVersion() throws Exception {
        MainFrame frame = TestSupport.start();
        try {
            assertEquals("Ver 1.0.6", frame.getTitle());
            assertSame(frame.listTableModel, frame.listTable.getModel());
            assertInstanceOf(StripeTableRenderer.class, frame.listTable.getDefaultRenderer(Object.class));
            assertEquals("識別ID", frame.listTable.getColumnName(0));
            assertEquals(6, frame.listTable.getColumnCount());
            javax.swing.JTable resultTable = TestSupport.field(frame, "resultTable");
            assertSame(frame.resultTableModel, resultTable.getModel());
            assertInstanceOf(ResultTableRenderer.class, resultTable.getDefaultRenderer(Object.class));
            // リストが空なのでドロップ用の絵
            assertSame(TestSupport.field(frame, "imagePanel"), frame.listScrollPane.getViewport().getView());
            assertTrue(TestSupport.log(frame).contains("バージョンチェック:最新版OK"));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void olderVersionIsOfferedTheNewerInstaller() throws Exception {
        MainFrame.version = "1.0.5";
        try {
            CompletableFuture<MainFrame> started = TestSupport.startLater(true);
            String dialog = TestSupport.answer(JOptionPane.NO_OPTION);
            assertTrue(dialog.startsWith("最新版ダウンロード確認:最新バージョン(1.0.6)がリリースされています"), dialog);
            // ダウンロードしなければそのまま起動する
            MainFrame frame = started.get(30, TimeUnit.SECONDS);
            assertEquals("Ver 1.0.5", frame.getTitle());
            frame.dispose();
            assertEquals("1.0.6｜http://licence.vendor.example/download/pelterel_1.0.6.zip",
                    OnlineCheckVersion.checkVersion(MainFrame.checkVersionCgiPath, "1.0.5"));
        } finally {
            MainFrame.version = "1.0.6";
        }
    }
}
