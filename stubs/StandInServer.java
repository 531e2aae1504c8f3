/*
 * スタブ（代替サーバー）: Yahoo! JAPAN 検索と、販売元の更新確認サーバー・ライセンスサーバーの代わり。
 * 本物のサーバーではない。127.0.0.1 だけで待ち受ける。
 *
 *   /search?p="文節"  … 検索フォルダの .txt（Windows-31J）から引用符を外した文節を探し、
 *                        あればそのファイルの一覧、なければ MainFrame.NOT_FOUND_MSG のページを返す
 * JVM の HTTP プロキシとして受けた販売元へのリクエスト（-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=ポート）:
 *   check_version.php … 送られた version が起動時の最新バージョンなら "NEWEST"、
 *                        違えば "最新バージョン｜インストーラURL"（Shift_JIS）
 *   それ以外           … ライセンスサーバーとして必ず拒否する
 *
 * 起動: java -cp target/classes stubs/StandInServer.java ポート 検索フォルダ 最新バージョン
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pelterel.MainFrame;

public class StandInServer {
    //ライセンスサーバーの拒否の答え
    public static final String REFUSAL = "account or password not found";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
    }

    /**
     * サーバーを起動する
     * @param  port         待ち受けポート（0なら空きポート）
     * @param  searchFolder 検索対象の .txt があるフォルダ
     * @param  newest       最新バージョン
     */
    public static HttpServer start(int port, File searchFolder, String newest) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            String encode = "Shift_JIS";
            if (path.equals("/search")) {
                body = search(searchFolder, param(exchange.getRequestURI().getRawQuery(), "p").replace("\"", ""));
                encode = "UTF-8";
            } else if (path.endsWith("/check_version.php")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = newest.equals(param(form, "version")) ? "NEWEST"
                        : newest + "｜http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/pelterel_" + newest + ".zip";
            } else {
                body = REFUSAL;
            }
            byte[] bytes = body.getBytes(encode);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + encode);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return server;
    }

    //フォームやクエリから名前の値を取り出す
    private static String param(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    //文節を含むファイルの一覧ページ、なければ「見つかりませんでした」のページ
    private static String search(File searchFolder, String phrase) throws IOException {
        StringBuilder hits = new StringBuilder();
        File[] files = searchFolder.listFiles((dir, name) -> name.endsWith(".txt"));
        for (File file : files == null ? new File[0] : files) {
            if (new String(Files.readAllBytes(file.toPath()), "Windows-31J").contains(phrase)) {
                hits.append("<li>").append(file.getName()).append("</li>\n");
            }
        }
        if (hits.length() == 0) {
            return "<html><body><div class=\"sw-Message__content\"><p>" + MainFrame.NOT_FOUND_MSG + "</p></div></body></html>";
        }
        return "<html><body><ol>\n" + hits + "</ol></body></html>";
    }
}
