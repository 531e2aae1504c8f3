/*
 * Runs a task on a background thread while a modal dialog with an indeterminate bar and a cancel
 * button blocks the caller. execute builds the dialog, starts the FutureTask on a new thread, then
 * shows the dialog. Because the dialog is modal, setVisible returns only after the task's done
 * hook disposes it. The result or exception is then taken from the task.
 */
package pelterel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 処理中ダイアログ。処理を別スレッドで実行し、終わったら閉じる
 */
public class ProgressDialog extends JDialog {
    //実行する処理
    private final FutureTask task;

    private ProgressDialog(JFrame parent, String title, String message, Callable callable) {
        super(parent, title, true);
        // done runs on the worker thread, or on the thread calling cancel, so disposal is passed
        // to the event thread.
        task = new FutureTask(callable) {
            @Override
            protected void done() {
                //終了・中断・例外のいずれでも閉じる
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }
        };
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JButton cancelButton = new JButton("キャンセル");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // cancel(true) interrupts the worker; the callable stops only if it reacts to the
                // interrupt, but done fires at once, so the dialog closes and get throws
                // CancellationException.
                task.cancel(true);
            }
        });
        JLabel messageLabel = new JLabel(message);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(messageLabel, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        getContentPane().add(cancelButton, BorderLayout.SOUTH);
        // The window close button is ignored, so the dialog ends only when the task finishes or
        // Cancel is pressed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * 処理中ダイアログを表示して処理を実行する
     * @param  parent   親フレーム
     * @param  title    タイトル
     * @param  message  表示するメッセージ
     * @param  callable 実行する処理
     * @return 処理の戻り値
     * @throws Exception キャンセルされた時、処理が例外を出した時
     */
    public static Object execute(JFrame parent, String title, String message, Callable callable) throws Exception {
        ProgressDialog dialog = new ProgressDialog(parent, title, message, callable);
        // The worker starts before setVisible because a modal setVisible does not return until the
        // dialog closes.
        new Thread(dialog.task).start();
        dialog.setVisible(true);
        // get wraps an exception thrown by the task in ExecutionException.
        return dialog.task.get();
    }
}
