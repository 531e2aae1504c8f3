/*
 * Gates start-up on a monthly license check. The current month string from AuthUtil.monFormat is
 * compared with what AuthUtil.load reads from the license file, and on a match no dialog appears.
 * Otherwise the user enters an email address and password, which are posted to
 * MainFrame.checkEndCgiPath. A reply containing "end ok" saves the month, so later starts in the
 * same month skip the prompt.
 */
package pelterel;

import java.io.File;
import java.net.URL;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * ノーマルモードのライセンス認証。月に1回オンラインで確認する
 */
public class OnlineAuthDialog {

    JFrame parent = null;
    String authFilePath = "";

    public OnlineAuthDialog(JFrame parent, String lic_file_path) {
        this.parent = parent;
        this.authFilePath = lic_file_path;
    }

    /**
     * 今月の認証が済んでいなければ、メールアドレスとパスワードでオンライン認証する
     * @return true:起動可/false:起動不可
     */
    public boolean monthShow() {
        File passFile = new File(authFilePath);
        String nowMonth = AuthUtil.monFormat.format(new Date());
        // 今月の認証済み
        if (nowMonth.equals(AuthUtil.load(passFile))) {
            return true;
        }
        JTextField userTextField = new JTextField();
        JPasswordField passwordTextField = new JPasswordField();
        Object[] form = {"メールアドレス", userTextField, "パスワード", passwordTextField};
        // Cancel or closing the dialog returns false without contacting the server.
        if (JOptionPane.showConfirmDialog(parent, form, "ライセンス認証", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return false;
        }
        String user = userTextField.getText();
        String pw = new String(passwordTextField.getPassword());
        try {
            StringBuffer strBuf = MyHttpAccess.startConnection(new URL(MainFrame.checkEndCgiPath),
                    "mode=check_end&l_mail=" + user + "&l_pass=" + pw, "JISAutoDetect");
            // Any other reply falls through to the failure message, including an empty one from a
            // failed connection.
            if (strBuf.toString().indexOf("end ok") != -1) {
                AuthUtil.save(passFile, nowMonth);
                return true;
            }
        } catch (Exception ex) {
            // A malformed URL or other exception also ends at the failure message below.
            if (MainFrame.DEBUG) ex.printStackTrace();
        }
        JOptionPane.showMessageDialog(parent, "認証に失敗しました");
        return false;
    }
}
