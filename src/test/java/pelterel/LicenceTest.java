package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.StandInServer;

/** ライセンス: 販売元サーバー（代替）は必ず拒否する */
class LicenceTest {
    // MainFrame より先に代替サーバーを起動し、プロキシと検索URLに設定する
    static final HttpServer STAND_IN = TestSupport.standIn;

    @Test
    void licenceResetFromOptionsIsRefused() throws Exception {
        MainFrame frame = TestSupport.start();
        try {
            JButton option = TestSupport.field(frame, "optionSettingButton");
            JButton reset = TestSupport.field(frame, "licenceResetButton");
            // The options dialog is opened with edt, which waits. The reset is then clicked with
            // invokeLater because it blocks on a confirmation until answered: the first answer
            // confirms it, and the second closes the failure message.
            TestSupport.edt(option::doClick);
            SwingUtilities.invokeLater(reset::doClick);
            assertTrue(TestSupport.answer(JOptionPane.YES_OPTION).startsWith("ライセンスリセット:"));
            assertEquals("ライセンスリセット失敗:ユーザIDとパスワードの組み合わせがデータベースに見つかりません",
                    TestSupport.answer(JOptionPane.OK_OPTION));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void toolsCheckOfAUserIsRefused() throws Exception {
        assertEquals(StandInServer.REFUSAL, ToolsOnlineAuthDialog.checkOnlineRegistedTools(
                "user@example.jp", "pass", "S-1-5-21-1", MainFrame.registCgiPath, "tools_kc"));
    }

    @Test
    void normalModeAsksOncePerMonthAndIsRefused() throws Exception {
        File licence = File.createTempFile("licence", "");
        OnlineAuthDialog auth = new OnlineAuthDialog(null, licence.getPath());

        AuthUtil.save(licence, AuthUtil.monFormat.format(new Date()));
        // A licence file holding the current month in monFormat lets monthShow return true without
        // asking.
        assertTrue(auth.monthShow());

        AuthUtil.save(licence, "200001");
        // An old month forces the form. Using invokeLater as the executor runs monthShow on the
        // EDT while the test thread fills in the form.
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(auth::monthShow, SwingUtilities::invokeLater);
        JOptionPane form = TestSupport.optionPane();
        TestSupport.edt(() -> {
            // Every JTextField in the form gets the same text, including a JPasswordField, which
            // is a subclass.
            TestSupport.find(JTextField.class, form).forEach(f -> f.setText("user@example.jp"));
            form.setValue(JOptionPane.OK_OPTION);
        });
        assertTrue(TestSupport.answer(JOptionPane.OK_OPTION).endsWith(":認証に失敗しました"));
        assertFalse(result.get(30, TimeUnit.SECONDS));
        // After the refusal, the stored month is left unchanged.
        assertEquals("200001", AuthUtil.load(licence));
    }
}
