/*
 * Sends a request body to a URL with HTTP authentication and returns the response text.
 * startConnection installs an HttpAuthenticator holding the credentials as the JVM-wide default
 * Authenticator, so it applies to every connection the process opens afterwards until it is
 * replaced. The reader and connection fields live only for one call and are reset to null in the
 * finally block.
 */
package pelterel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * アクセスクラス
 */
public class HttpClientHttpURLConnectionAuth {

    /** バッファドリーダー */
	BufferedReader br = null;
    /** URLコネクション */
    HttpURLConnection urlconn = null;

	/**
	 *  認証付きでPOSTし、結果を返す
     * @param  url
     * @param  postStr
     * @param  username
     * @param  password
     * @return StringBuffer
	 */
	public StringBuffer startConnection(URL url, String postStr, String username, String password) {
        //戻りバッファ
        StringBuffer retBuf = new StringBuffer();

        //認証をセットする
        Authenticator.setDefault(new HttpAuthenticator(username, password));

		try {
            urlconn =  (HttpURLConnection) url.openConnection();
            // Requesting output makes HttpURLConnection send the request as POST; the body must be
            // fully written and its stream closed before getInputStream reads the response.
            urlconn.setDoOutput(true);// 出力を求める
            urlconn.setRequestProperty("Accept-Language", "ja");
            urlconn.setUseCaches(false);// キャッシュを使わない

            OutputStream os = urlconn.getOutputStream();
            PrintStream ps = new PrintStream( os );
            // PrintStream encodes postStr with the platform default charset, while the response
            // below is decoded as UTF-8.
            ps.print( postStr );
            ps.close();

            //結果バッファリーダー
            br = new BufferedReader(
                new InputStreamReader(urlconn.getInputStream(), "UTF-8"));

            //文字行
            String s = null;
            // Lines are appended without separators, so a two-line response "a" and "b" comes back
            // as "ab".
            while (br != null && (s = br.readLine()) != null) {
                retBuf.append(s);
            }

		} catch (java.io.IOException e) {
            // Any I/O failure, including an HTTP error status raised by getInputStream, returns
            // the lines read so far, often none; the finally block still closes the reader and
            // disconnects.
            return retBuf;
		} finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
                br = null;
            }
            if(urlconn != null) {
                urlconn.disconnect();
                urlconn = null;
            }
        }
		return retBuf;
	}
}
