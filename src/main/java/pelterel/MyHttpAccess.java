/*
 * Sends an HTTP request and gathers the response body as text. Both public entry points create an
 * empty buffer and hand it to the shared access routine: startConnection posts a form string, and
 * startHTTPYahoo does a GET with a chosen User-Agent. IOExceptions are swallowed, so callers get
 * whatever text was read before the error, possibly empty, with no separate failure signal.
 */
package pelterel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTPアクセスクラス
 */
public class MyHttpAccess {

    /**
     *  POSTし、結果を返す
     * @param  url
     * @param  postStr
     * @param  encode 結果の文字コード
     * @return StringBuffer 失敗時はそれまでに読めた分
     */
    public static StringBuffer startConnection(URL url, String postStr, String encode) {
        StringBuffer retBuf = new StringBuffer();
        access(url, postStr, encode, null, retBuf);
        return retBuf;
    }

    /**
     *  User-AgentをつけてGETし、ページを返す
     * @param  url
     * @param  encode ページの文字コード
     * @param  ua     User-Agent
     * @return StringBuilder 失敗時はそれまでに読めた分
     */
    public static StringBuilder startHTTPYahoo(URL url, String encode, String ua) {
        StringBuilder retBuf = new StringBuilder();
        access(url, null, encode, ua, retBuf);
        return retBuf;
    }

    /**
     *  アクセスして結果をバッファに足す
     * @param  postStr POSTする文字列、GETの時はnull
     * @param  ua      User-Agent、指定しない時はnull
     */
    private static void access(URL url, String postStr, String encode, String ua, Appendable retBuf) {
        // StringBuffer and StringBuilder both implement Appendable, which lets this one routine
        // fill either buffer type.
        HttpURLConnection urlconn = null;
        BufferedReader br = null;
        try {
            urlconn = (HttpURLConnection) url.openConnection();
            urlconn.setRequestProperty("Accept-Language", "ja");
            urlconn.setUseCaches(false);// キャッシュを使わない
            if (ua != null) {
                urlconn.setRequestProperty("User-Agent", ua);
            }
            if (postStr != null) {
                // With output enabled, HttpURLConnection sends the request as a POST.
                urlconn.setDoOutput(true);// 出力を求める
                // The body is written and closed before getInputStream, which is the call that
                // reads the response.
                PrintStream ps = new PrintStream( urlconn.getOutputStream() );
                ps.print( postStr );
                ps.close();
            }

            //結果バッファリーダー
            br = new BufferedReader(
                new InputStreamReader(urlconn.getInputStream(), encode));

            //文字行
            String s = null;
            while ((s = br.readLine()) != null) {
                // readLine drops line breaks and lines are joined with no separator, so a body of
                // "a", newline, "b" comes back as "ab".
                retBuf.append(s);
            }
        } catch (IOException e) {
            //それまでに読めた分を返す
        } finally {
            // Closing runs on both success and failure; a close error is ignored so the text
            // already appended is still returned.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
            if (urlconn != null) {
                urlconn.disconnect();
            }
        }
    }
}
