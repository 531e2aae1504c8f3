/*
 * Posts the running version to a server script and returns its raw reply text unparsed.
 */
package pelterel;

import java.net.URL;

/**
 * 最新バージョンの問い合わせ
 */
public class OnlineCheckVersion {

    /**
     * 起動中のバージョンをサーバーに送り、応答を返す
     * @param  cgiPath check_version.php のURL
     * @param  version 起動中のバージョン
     * @return 最新なら"NEWEST"、新版があれば"最新バージョン｜インストーラURL"、接続できなければ空文字列
     */
    public static String checkVersion(String cgiPath, String version) {
        try {
            StringBuffer strBuf = MyHttpAccess.startConnection(new URL(cgiPath), "version=" + version, "JISAutoDetect");
            return strBuf.toString();
        } catch (Exception ex) {
            if (MainFrame.DEBUG) ex.printStackTrace();
        }
        // Reached when an exception escapes; a failed connection instead yields an empty or
        // partial reply from MyHttpAccess.
        return "";
    }
}
