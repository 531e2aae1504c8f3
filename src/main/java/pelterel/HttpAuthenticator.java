/*
 * Answers every server password request with the one user name and password given at construction.
 */
package pelterel;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * サーバーのパスワード要求にユーザ名とパスワードで答える
 */
public class HttpAuthenticator extends Authenticator {
    private final String username;
    private final String password;

    public HttpAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // A new char array is built from the stored string on each request.
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
