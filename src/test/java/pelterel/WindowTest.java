/*
 * Tests the windows around the main frame: an options dialog whose changes persist only when
 * registered, the separate log window, and the text popup menu. Options are changed through
 * private fields on the EDT. Persistence is checked by starting a second frame that keeps the
 * saved settings file.
 */
package pelterel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** オプション設定、ログの別窓、テキストのポップアップメニュー */
class WindowTest extends TestSupport {
    void setOptions(MainFrame f, String blockLength, String webMax, boolean listSearch) {
        // This touches Swing components, so callers run it inside edt. On these combo boxes, a
        // string that is not one of the items leaves the selection unchanged.
        TestSupport.<JButton>field(f, "optionSettingButton").doClick();
        TestSupport.<JComboBox>field(f, "mojiCountComboBox").setSelectedItem(blockLength);
        TestSupport.<JComboBox>field(f, "webMaxComboBox").setSelectedItem(webMax);
        TestSupport.<JCheckBox>field(f, "isListSearchCheckBox").setSelected(listSearch);
    }

    @Test
    void optionsAreSavedAndReadBackOnlyWhenConfirmed() throws Exception {
        Path config = Path.of(frame.configFilePath);
        // The settings bytes are read before any change, to prove that closing without registering
        // leaves the file identical.
        byte[] saved = Files.readAllBytes(config);
        TestSupport.edt(() -> {
            setOptions(frame, "128", "20", false);
            TestSupport.<JButton>field(frame, "configCloseButton").doClick();
            assertFalse(TestSupport.<JDialog>field(frame, "configDialog").isVisible());
        });
        assertArrayEquals(saved, Files.readAllBytes(config));

        TestSupport.edt(() -> {
            setOptions(frame, "32", "10", false);
            frame.configRegistButton.doClick();
        });
        // false keeps setting.properties, so the new frame reads the values registered just above.
        MainFrame next = TestSupport.startLater(false).get(30, TimeUnit.SECONDS);
        try {
            assertEquals("32", TestSupport.<JComboBox>field(next, "mojiCountComboBox").getSelectedItem());
            assertEquals("10", TestSupport.<JComboBox>field(next, "webMaxComboBox").getSelectedItem());
            assertFalse(TestSupport.<JCheckBox>field(next, "isListSearchCheckBox").isSelected());
            // blockLength is the saved 32, now as an int rather than the combo's string.
            assertEquals(32, (int) TestSupport.<Integer>field(next, "blockLength"));
        } finally {
            next.dispose();
        }
    }

    @Test
    void logWindowShowsTheLogAndGivesItBackWhenClosed() throws Exception {
        JFrame logFrame = TestSupport.field(frame, "logFrame");
        JPanel logPanel = TestSupport.field(frame, "logPanel");
        TestSupport.edt(() -> TestSupport.<JButton>field(frame, "logWindowButton").doClick());
        assertTrue(logFrame.isVisible());
        // While the log window is shown, the embedded log panel is hidden.
        assertFalse(logPanel.isVisible());
        String windowText = TestSupport.<JTextArea>field(frame, "infoTextAreaWindow").getText();
        assertEquals(TestSupport.log(frame), windowText);
        assertTrue(windowText.contains("バージョンチェック:最新版OK"));

        // Dispatching WINDOW_CLOSING runs the window's listener as a user close would, which must
        // bring the log panel back.
        TestSupport.edt(() -> logFrame.dispatchEvent(new WindowEvent(logFrame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(logPanel.isVisible());
    }

    @Test
    void textPopupEnablesByTheSelectionAndClears() throws Exception {
        JTextArea log = TestSupport.field(frame, "logTextArea");
        // dtcp is a single static popup shared by text components.
        DefaultTextComponentPopupMenu popup = MainFrame.dtcp;
        TestSupport.edt(() -> {
            popup.show(log, 5, 5);
            // With nothing selected, copy and delete are disabled while paste stays enabled.
            assertFalse(popup.getComponent(0).isEnabled()); // コピー
            assertTrue(popup.getComponent(1).isEnabled());  // 貼り付け
            assertFalse(popup.getComponent(2).isEnabled()); // 削除
            popup.setVisible(false);
            // Selecting the first three characters enables copy and delete.
            log.select(0, 3);
            popup.show(log, 5, 5);
            assertTrue(popup.getComponent(0).isEnabled());
            assertTrue(popup.getComponent(2).isEnabled());
            ((JMenuItem) popup.getComponent(3)).doClick(); // クリア
            popup.setVisible(false);
        });
        assertEquals("", log.getText());
    }
}
