/*
 * Checks that HttpClientHttpURLConnectionAuth answers an HTTP Basic challenge. A local JDK
 * HttpServer protects /member, allowing only user/secret, and echoes the posted form body after a
 * prefix. A wrong password must yield an empty string and the right one the echoed body.
 */
package pelterel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

/** パスワードを求めるサーバーへの POST */
class HttpAuthenticatorTest {

    @Test
    void answersThePasswordChallenge() throws Exception {
        // Port 0 picks a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/member", exchange -> {
            byte[] body = ("受付:" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }).setAuthenticator(new BasicAuthenticator("member") {
            @Override
            public boolean checkCredentials(String user, String password) {
                // Any other pair gets a 401 from BasicAuthenticator, which the first assertion
                // expects to come back as an empty string.
                return user.equals("user") && password.equals("secret");
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/member");
            HttpClientHttpURLConnectionAuth access = new HttpClientHttpURLConnectionAuth();
            // 間違った組み合わせを先に試す（成功した認証はJDKが覚えるため）
            assertEquals("", access.startConnection(url, "a=1", "user", "wrong").toString());
            assertEquals("受付:a=1", access.startConnection(url, "a=1", "user", "secret").toString());
        } finally {
            // stop(0) runs in finally so the server is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
