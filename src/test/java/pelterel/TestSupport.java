package pelterel;

import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedConstruction;

import com.sun.net.httpserver.HttpServer;

import stubs.StandInServer;

/**
 * テスト共通: 代替サーバーを起動し、ライセンス認証の後ろから MainFrame を起動する。
 * 継承したテストは毎回新しい MainFrame と記事フォルダを使う
 */
abstract class TestSupport {
    static final File SEARCH_FOLDER;
    /**
     * This is not final because CheckTest stops the server and restarts it on the same port.
     */
    static HttpServer standIn;
    MainFrame frame;
    File folder;

    static {
        try {
            SEARCH_FOLDER = Files.createTempDirectory("search").toFile();
            standIn = StandInServer.start(0, SEARCH_FOLDER, "1.0.6");
            int port = standIn.getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("yahooNormalSearchURL", "http://127.0.0.1:" + port + "/search?p=");
            // MainFrame reads its settings from config in the working directory, which is why
            // StartTest's failing child runs elsewhere.
            new File("config").mkdirs();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeEach
    void startFrame() throws Exception {
        frame = start();
        folder = Files.createTempDirectory("kiji").toFile();
    }

    @AfterEach
    void disposeFrame() {
        frame.dispose();
    }

    /** main と同じく EDT で MainFrame を起動する。ライセンス認証だけはモックが通す */
    static CompletableFuture<MainFrame> startLater(boolean freshConfig) {
        // true deletes the saved settings so the frame starts without them; WindowTest passes
        // false to read back what it saved.
        if (freshConfig) new File("config/setting.properties").delete();
        CompletableFuture<MainFrame> future = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            // Mockito's construction mock is bound to the thread that creates it, so it is opened
            // on the EDT where new MainFrame runs. Only instances built inside this try are mocks,
            // and their showAuthDialog returns true.
            try (MockedConstruction<ToolsOnlineAuthDialog> auth = mockConstruction(ToolsOnlineAuthDialog.class,
                    (dialog, context) -> when(dialog.showAuthDialog()).thenReturn(true))) {
                MainFrame frame = new MainFrame();
                frame.setVisible(true);
                future.complete(frame);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    static MainFrame start() throws Exception {
        // The future fails with TimeoutException after 30 seconds, or with ExecutionException if
        // construction threw.
        return startLater(true).get(30, TimeUnit.SECONDS);
    }

    static void edt(Runnable r) throws Exception {
        // invokeAndWait blocks until r has run and wraps anything it throws in
        // InvocationTargetException; it throws if called from the EDT itself.
        SwingUtilities.invokeAndWait(r);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // the field must be declared there.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // A wrong T surfaces as a ClassCastException at the caller, not here.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String log(MainFrame frame) {
        return TestSupport.<JTextArea>field(frame, "logTextArea").getText();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is evaluated on the calling thread every 50 ms, and the test fails once
        // more than 30 seconds have passed.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("待ち時間切れ");
            Thread.sleep(50);
        }
    }

    static <T extends Component> List<T> find(Class<T> type, Container c) {
        List<T> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            // The search is depth first, adding a parent before its descendants; c itself is never
            // included.
            if (type.isInstance(child)) list.add(type.cast(child));
            if (child instanceof Container) list.addAll(find(type, (Container) child));
        }
        return list;
    }

    static Window window(Predicate<Window> match) throws Exception {
        // The one-element array lets the lambda hand the matching window out.
        Window[] found = new Window[1];
        waitFor(() -> (found[0] = Arrays.stream(Window.getWindows())
                .filter(w -> w.isShowing() && match.test(w)).findFirst().orElse(null)) != null);
        return found[0];
    }

    static JOptionPane optionPane() throws Exception {
        Window w = window(d -> d instanceof JDialog && !find(JOptionPane.class, (JDialog) d).isEmpty());
        return find(JOptionPane.class, (JDialog) w).get(0);
    }

    /** 表示中のメッセージダイアログに答え、「タイトル:メッセージ」を返す */
    static String answer(Object value) throws Exception {
        JOptionPane pane = optionPane();
        // The title and message are read first, because setValue closes the dialog.
        String text = ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle() + ":" + pane.getMessage();
        // For a dialog shown by JOptionPane, setting the value closes it and that value becomes
        // the dialog's answer.
        edt(() -> pane.setValue(value));
        return text;
    }

    /** ファイルをリストにドロップする */
    static void drop(MainFrame frame, File... files) throws Exception {
        Transferable transferable = mock(Transferable.class);
        // The mocked Transferable serves the files only for javaFileListFlavor.
        when(transferable.getTransferData(DataFlavor.javaFileListFlavor)).thenReturn(Arrays.asList(files));
        DropTargetDropEvent event = mock(DropTargetDropEvent.class);
        when(event.getTransferable()).thenReturn(transferable);
        // Calling drop on the scroll pane's DropTarget hands the event straight to its listener,
        // skipping a real drag.
        edt(() -> frame.listScrollPane.getDropTarget().drop(event));
    }

    /** MyUtil が読む Windows-31J でテキストを書く */
    static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("Windows-31J"));
        return file;
    }
}
