package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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
            // NO_OPTION declines the download, after which start-up goes on and the future
            // completes.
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

    @Test
    void startThatFailsShowsTheErrorAndExits() throws Exception {
        // ./config/ がない作業ディレクトリでは設定を読めず、起動できない
        File dir = Files.createTempDirectory("noconfig").toFile();
        // The child uses the same java binary and class path as the test, with FailingStart as its
        // entry point, and runs in the empty directory.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), FailingStart.class.getName()).directory(dir).start();
        try {
            // waitFor returns false if the child is still running after 30 seconds;
            // destroyForcibly in finally then kills it.
            assertTrue(child.waitFor(30, TimeUnit.SECONDS), "起動に失敗したまま終了しない");
            // FailingStart.main returns normally after pressing OK, so the status 255 must come
            // from MainFrame's own error handling.
            assertEquals(255, child.exitValue());
            String out = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(out.contains("起動エラー:起動に失敗しました"), out);
        } finally {
            child.destroyForcibly();
            dir.delete();
        }
    }

    /**
     * 子プロセス: main で起動し、表示されたダイアログの「タイトル:メッセージ」を出力して OK を押す。
     * TestSupport.answer は使わない: その初期化が ./config/ を作り、失敗する起動にならない
     */
    static class FailingStart {
        public static void main(String[] args) throws Exception {
            // main is expected to show its error dialog and return, so the loop below can poll for
            // that dialog every 50 ms. The parent's 30-second wait is the only time limit.
            MainFrame.main(args);
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // JOptionPane.createDialog places the pane as the content pane's first
                        // component, which this cast relies on.
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        String text = ((JDialog) w).getTitle() + ":" + pane.getMessage() + "\n";
                        System.out.write(text.getBytes(StandardCharsets.UTF_8));
                        System.out.flush();
                        // setValue on the EDT closes the dialog as if OK had been pressed.
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        return;
                    }
                }
                Thread.sleep(50);
            }
        }
    }
}
