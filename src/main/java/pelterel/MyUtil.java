/*
 * Desktop helpers used with MainFrame: modal message dialogs, XML property persistence, reading
 * files and URLs into Vectors, random picks and numbers, browser searches, darkening an image and
 * building browser user-agent strings. Most methods are static. The instance methods use the
 * MainFrame given to the constructor as dialog owner and, for drag and drop, hand each dropped
 * path to its pickUpTxtFileInFolder. Failures are mostly swallowed, so the caller gets null, an
 * empty or partial Vector, or a default value, and stack traces are printed only when
 * MainFrame.DEBUG is set.
 */
package pelterel;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class MyUtil {

    private JFileChooser fc = null;
    /**
     * Folder chooser, rebuilt on every selectFolder call so that each dialog starts from the path
     * passed in.
     */
    private JFileChooser dc = null;

    /**
     * Owner of the folder dialog and the frame whose list table a drop updates; setDropAction
     * dereferences it, so it must be non-null.
     */
    private MainFrame parent = null;
    /**
     * Obtained once when the class loads and shared by the file-opening and browsing helpers, both
     * static and instance.
     */
    public static Desktop desktop = Desktop.getDesktop();

    /**
     * コンストラクタ
     * @param parent 親フレーム
     */
    public MyUtil(MainFrame parent) {
        this.parent = parent;
        this.fc = new JFileChooser();
    }

    /**
     * エラーダイアログ
     * @param parent
     * @param msg
     * @param title
     */
    public static void errDlg(Component parent, String msg, String title) {
        // Blocks until the user closes the dialog; parent only decides where the dialog appears.
        JOptionPane.showMessageDialog(
            parent, msg,
                title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 情報ダイアログ
     * @param parent
     * @param msg
     * @param title
     */
    public static void infoDlg(Component parent, String msg, String title) {
        JOptionPane.showMessageDialog(
            parent, msg,
                title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * ファイルのアプリケーションを開く
     * @param openFile 開くファイル
     */
    public static void openFileApplication(File openFile) {
        // Missing files and directories are ignored silently, so only existing regular files reach
        // the desktop handler.
        if(openFile == null || !openFile.isFile()) {
            return ;
        }
        try {
            // Opening the canonical form hands the platform handler a path with its relative parts
            // resolved.
            desktop.open(openFile.getCanonicalFile());
        } catch (IOException ex) {
            if(MainFrame.DEBUG) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 設定定義ファイルを読み込む
     * @param  loadPath 読み込みプロパティファイル
     * @return 失敗時ヌル
     */
    public static Properties loadProperty(String loadPath) {
		//ロードストリーム
		InputStream inputStream = null;
        //戻りプロパティ
        Properties retProp = null;

		try {
            File loadFile = new File(loadPath);
            // A missing settings file is created empty so that the open below does not fail on the
            // first run.
            if(!loadFile.isFile()) {
                loadFile.createNewFile();
            }

			//プロパティのインスタンス作成
			inputStream = new FileInputStream(new File(loadPath));
			// Because the Properties object exists before loading, an empty or malformed file
			// yields an empty Properties rather than null; null comes back only when creating or
			// opening the file fails.
			retProp = new Properties();
			retProp.loadFromXML(inputStream);
		} catch (Exception ex) {
            if(MainFrame.DEBUG ) {
            }
		} finally {
			if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    if(MainFrame.DEBUG) {
                        ex.printStackTrace();
                    }                    
                }
			}
		}
		return retProp;
    }

    /**
     * プロパティファイルを保存する
     * @param  saveProp 保存する設定値
     * @param  configPath 設定ファイルの絶対パス
     * @return void
     */
    public static void saveProperty(Properties saveProp, String configPath) {
        OutputStream outputStream = null ;
        try{
            // プロパティファイルを出力する
            outputStream = new FileOutputStream(new File(configPath));
            // Writes the XML properties format in UTF-8 with the comment SETTING, the same format
            // loadProperty reads back, and replaces any previous file content.
            saveProp.storeToXML(outputStream, "SETTING", "UTF-8");
        } catch (IOException ex) {
            if(MainFrame.DEBUG) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                if(MainFrame.DEBUG) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * ファイルを1行ずつ読み込みベクターで返す
     * @param  readFile 読み込みファイル
     * @param  sepStr  分割文字
     * @param  isFirstLineSkip  1行目を読み飛ばす
     * @return Vector
     */
    public static Vector loadFileToVector(File readFile,
            String sepStr, boolean isFirstLineSkip) {
        //戻りベクター
        Vector retVect = new Vector();

        //入力ストリーム
        BufferedReader br = null;

        // Reads the file as Shift_JIS and returns one inner Vector of column strings per line; a
        // failure partway through returns the rows collected so far.
        try {
            //バッファーを準備
            InputStreamReader isr = new InputStreamReader(
                    new FileInputStream(readFile),"SJIS");
            //バッファドリーダーに入れる
            br = new BufferedReader(isr);
            String line = "";

            //各行ベクター
            Vector lineVect = null;

            //行カウンタ
            int lineCnt = 0;

            //全文を読み込む
            while((line = br.readLine()) != null) {
                //1行目をパスする場合
                if(isFirstLineSkip && lineCnt == 0) {
                    //要素無し
                } else {
                    //読み込み行のベクターを取得
                    lineVect = new Vector();

                    //1行を分割する(aa bb cc)
                    String[] lineSplit = line.split(sepStr);
                    //返還後のカラム配列サイズでループ
                    int readColCount = lineSplit.length;

                    // sepStr is used as a regular expression, and String.split drops trailing
                    // empty columns. One leading and one trailing double quote are stripped from
                    // each column, so with sepStr "," the line "aa","bb",, yields the two columns
                    // aa and bb, while a separator inside quotes still splits the column.
                    for (int j = 0; j < readColCount; ++j) {
                        try {
                            // 頭のダブルクォート削除
                            // 終わりのダブルクォート削除
                            lineVect.add(lineSplit[j]
                                    .replaceFirst("^\"","")
                                    .replaceFirst("\"$",""));
                        } catch (java.lang.ArrayIndexOutOfBoundsException oex) {
                            lineSplit[j] = "";
                        }
                    }
                    //行に足す
                    retVect.add(lineVect);
                }
                //カウンタ増やす
                ++lineCnt;
            }
        } catch (Exception ex) {
            if(MainFrame.DEBUG) {
                ex.printStackTrace();
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException ex) {
                    if(MainFrame.DEBUG) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return retVect;
    }

    /**
     * 文字列のエスケープ制御文字を解く
     * @param  src
     * @return
     */
    public static String escapeToStr(String src) {
        // Replacements run in order, so "&amp;lt;" first becomes "&lt;" and then "<", and the last
        // pass turns "&amp;amp;" into "&".
        return src
                .replaceAll("&amp;", "&")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&quot;", "\"")
                .replaceAll("&amp;", "&");
    }

    /**
     * ベクターの中からランダムに文字列を取り出す
     * @param values
     * @return
     */
    public static String getRandomString(Vector values) {
        //要素数を数える
        int len = values.size();
        // An empty Vector gives null; the elements must be Strings, or the cast below throws
        // ClassCastException.
        if (len <= 0) {
            return null;
        }

        //乱数のシードを現在の時間にする
        java.util.Random rnd
                = new java.util.Random();
        // A new generator is reseeded from the clock on each call, so two calls within the same
        // millisecond pick the same element.
        rnd.setSeed(System.currentTimeMillis());

        //ランダムtitle番号を乱数で選ぶ
        int ran = rnd.nextInt(len);
        String title = (String)values.elementAt(ran);
        return title;
    }

    /**
     * 指定ファイルを文字化けさせずにベクタに読み込む。
     * @param  loadFile 読み込むファイルパス
     * @param  isRet3   \n\n\nで記事を分割する
     * @return Vector   読み込んだ結果
     */
    public static Vector loadFileToVector(File loadFile, boolean isRet3) {
        //戻りベクタ
        BufferedReader br = null;
        // Reads the file as Windows-31J, keeping each line plus a newline, then chooses how to cut
        // the text into articles. It uses the TITLE:/BODY: markers when any line starts with
        // TITLE:, and otherwise blank-line gaps or the whole text as one article. Newlines are
        // removed from every article, and any failure returns what was added so far.
        Vector retVect = new Vector();
        StringBuffer sb = null;
        try {
            //バッファーを準備
            InputStreamReader isr = new InputStreamReader(
                    new FileInputStream(loadFile),"Windows-31J");

            //バッファドリーダーに入れる
            br = new BufferedReader(isr);
            sb = new StringBuffer();

            //全文を読み込む
            String line = null;

            // TITLE: を発見した数を数えておく
            int titleCount = 0;

            //全文を読み込む
            while((line = br.readLine()) != null) {
                // TITLE: を読んでいたら、
                if(line.indexOf("TITLE:") == 0) {
                    // Only lines starting with TITLE: are counted here, but the split below cuts
                    // at TITLE: anywhere in the text.
                    titleCount++;
                }
                // 改行を付けて足す
                sb.append(line + "\n");
            }

            //タイトルの数が0出ない場合
            if(titleCount != 0) {
                // 全文をTITLE:で分割して新しい配列に入れて
                // ベクタに入れる
                String  bodyStr     = "BODY:";
                String  regStr      = "-----";
                int bodyStart = 0;
                int bodyEnd = -1;

                //全文を分割
                String[]    allStr = sb.toString().split("TITLE:");
                // The chunk before the first TITLE: usually has no BODY: and is skipped, as is any
                // article that lacks BODY:.
                for(int i = 0; i < allStr.length; ++i) {
                    bodyStart = allStr[i].indexOf(bodyStr);
                    // 本文がある場合
                    if(bodyStart != -1) {
                        bodyStart += bodyStr.length();
                        // --------  があったら本文終了
                        bodyEnd = allStr[i].indexOf(regStr,bodyStart);

                        // -----がない場合、本文ー一番最後
                        if(bodyEnd == -1) {
                            // Without a ----- line the body runs to the chunk end minus one
                            // character, which is normally the chunk's trailing newline.
                            bodyEnd = allStr[i].length() - 1;
                        }

                        // Example: the chunk a\nBODY:\nhello\nworld\n-----\n starts just after
                        // BODY: and ends at -----, giving \nhello\nworld\n, which the next line
                        // flattens to helloworld.
                        String kiji = allStr[i].substring(bodyStart,bodyEnd);
                        kiji = kiji.replaceAll("\n","");
                        retVect.addElement(kiji);
                    }
                }
            } else {
                // TITLE:がない場合は、\n\n\nで分割するか全文を1件にする
                String text = sb.toString();

                String[] kiji;
                if(isRet3) {
                    // Splitting on three newlines separates articles divided by two blank lines;
                    // extra blank lines leave stray newlines that the next step removes, and an
                    // empty file yields one empty string.
                    kiji = text.split("\n\n\n");
                    //\n\n\nの場合は\nを取る
                    int imax = kiji.length;
                    for(int i = 0; i < imax; ++i) {
                        kiji[i] = kiji[i].replaceAll("\n","");
                        retVect.addElement(kiji[i]);
                    }
                } else {
                    // Without splitting, the whole file becomes one article with its lines joined
                    // directly; an empty file still gives one empty string.
                    text    = text.replaceAll("\n","");
                    retVect.addElement(text);
                }
            }
        } catch(Exception e) {
            // 失敗しても関係なし
        } finally {
            try {
                if(br != null) {
                    br.close();
                }
            } catch(Exception cex) {
                
            }
        }
        return retVect;
    }

    /**
     * URLを読み込んで文字で返す
     * @param uri
     * @param encode
     * @return 読み込みベクター
     */
    public static Vector URLtoVector(URI uri, String encode) {
		InputStream ist = null;
		BufferedReader br = null;
        //戻りベクター
        Vector lines = new Vector();
		try {
            URL url = uri.toURL();
			try {
                // If opening fails, ist stays null and the first read through the wrapping readers
                // throws, which the outer handler catches, so the result is an empty Vector; an
                // unknown encode name ends the same way.
                ist = url.openStream();
			} catch(IOException e) {
                // 何もしない。
			}
			BufferedInputStream bist = new BufferedInputStream(ist);
			br = new BufferedReader(new InputStreamReader(bist, encode));
            String line;
			// Each line is stored without its terminator, and a failure midway keeps the lines
			// already read.
			while((line = br.readLine()) != null) {
				lines.addElement(line);
			}
		} catch (Exception e) {
            if(MainFrame.DEBUG) {
                e.printStackTrace();
            }
        } finally {
			if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // 何もしない。
                }
            }
        }
		return lines;
    }

    /**
     * min以上max未満の乱数を返す。失敗時はminを返す
     * @param  min
     * @param  max
     * @return
     */
    public static int getBetweenRandCount(int min, int max) {
        // min is the fallback: when max is not greater than min, nextInt rejects the bound, the
        // exception is swallowed and min is returned.
        int count = min;
        try {
            java.util.Random rand =
                    new java.util.Random();
            // With min 3 and max 8, nextInt(5) gives 0 to 4, so the result is 3 to 7; max itself
            // is never returned.
            rand.setSeed(System.currentTimeMillis());
            //最小件数以上、最大件数未満の数を取り出す
            count = min + rand.nextInt(max - min);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 記事フォルダ選択ダイアログ
     * @return 記事フォルダ
     */
    public String selectFolder(File initPath) {
        //戻り値
        String retPath = null;

        //選択ダイアログの初期化
        dc = new JFileChooser(initPath);
        // Only directories can be chosen, and preselecting initPath opens the dialog on it.
        dc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dc.setDialogTitle("記事格納フォルダを選択");
        dc.setSelectedFile(initPath);

        //選択された場合
        int result = dc.showDialog(parent, "フォルダ選択");
        // Cancelling or closing the dialog leaves retPath null, which callers must treat as no
        // selection.
        if(result == JFileChooser.APPROVE_OPTION) {
           //フルパスでセット
           retPath = dc.getSelectedFile().getPath();
        }
        return retPath;
    }

    /**
     * 文章のGoogle検索
     * @param srcStr
     */
    public void googleSearchStart(String srcStr) {
        // The text is URL-encoded as UTF-8 before being appended to the query, so spaces become +
        // and Japanese characters become percent escapes; any error, including a missing browser,
        // is swallowed.
        try {
            //URLエンコード
            String encStr = java.net.URLEncoder.encode(srcStr, "UTF-8");
            //アクセスするURL
            String accessStr = "http://www.google.co.jp/search?hl=ja&q=" + encStr;
            //ブラウザを開く
            desktop.browse(new java.net.URI(accessStr));
        } catch (Exception ex) {
            if(MainFrame.DEBUG) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 指定したコンポーネントにドロップ時の処理を設定する
     * @param  comp
     */
    public void setDropAction(Component comp) {
        // The DropTarget registers itself on comp, so the handler stays active for the life of the
        // component and no reference needs to be kept here.
        new DropTarget(comp,
                new DropTargetAdapter() {
                    @Override
                    public void drop(DropTargetDropEvent e) {
                        // Ｄ＆Ｄ動作許可
                        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        Transferable trans = e.getTransferable();
                        try {
                            // ファイルのドロップを許可
                            java.util.List<File> list = (java.util.List<File>)trans.getTransferData(DataFlavor.javaFileListFlavor);
                            String fileName = null;
                            Iterator iterator = list.iterator();
                            while ( iterator.hasNext() ) {
                                //リスト内の項目ごとに取得
                                File item = (File)iterator.next();
                                fileName = item.getAbsolutePath();
                                // Each dropped item's absolute path goes to
                                // parent.pickUpTxtFileInFolder, one call per item in drop order.
                                if (fileName != null) {
                                    //フォルダからテキストを選びなおす
                                    parent.pickUpTxtFileInFolder(fileName);
                                }
                            }

                            //スクロールが背景になっている場合は、表になおす
                            if(!parent.listScrollPane.getViewport()
                                    .getView().equals(parent.listTable)
                                    && parent.listTableModel.getRowCount() > 0) {
                                // When the scroll pane shows something other than the list table,
                                // it is switched back to the table, but only if the table model
                                // has rows to show.
                                parent.listScrollPane.setViewportView(parent.listTable);
                            }

                            // Completion is reported only when the transfer succeeded; a non-file
                            // drop or any failure is ignored without calling dropComplete.
                            e.dropComplete(true);
                        } catch (Exception ignored) {
                        }
                    }
                }
        );
    }
    /**
     * 画像を読み込んで暗くして返す
     * @param  url
     * @return
     */
    public static BufferedImage getBufferedImage(URL url) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(url);
        } catch(IOException ioe) {
            ioe.printStackTrace();
            // A read failure prints the trace regardless of DEBUG and returns a 1x1 black image
            // instead of null.
            return new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
        }
        BufferedImage dest = new BufferedImage(
                image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        byte b[] = new byte[256];

        for(int i = 0; i < 256; i++) {
            // The lookup table scales every channel value to a fifth, truncated: 255 becomes 51
            // and 100 becomes 20.
            b[i] = (byte)(i * 0.2f);
        }
        // One table given to LookupOp is shared by the colour bands, and the result is drawn into
        // an RGB image of the same size.
        BufferedImageOp op = new LookupOp(new ByteLookupTable(0, b), null);
        op.filter(image, dest);
        return dest;
    }

    /**
     * 指定ブラウザで問い合わせ
     * @param urlQueryStr クエリの途中までのURL
     * @param srcStr 検索する文章
     */
    public static void browserSearchStart(String urlQueryStr, String srcStr) {
        // urlQueryStr must already end where the search term goes, for example with q=; only
        // srcStr is encoded, so "a b" is appended as a+b.
        try {
            //URLエンコード
            String encStr = java.net.URLEncoder.encode(srcStr, "UTF-8");
            //アクセスするURL
            String accessStr = urlQueryStr + encStr;
            //ブラウザを開く
            desktop.browse(new java.net.URI(accessStr));
        } catch (Exception ex) {
            if(MainFrame.DEBUG) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 乱数生成器
     */
    public static Random rnd = new Random();

    /**
     * UA
     */
    static String    uaListFormat = "Mozilla/5.0 "
            + "(Windows NT 6.3; WOW64; rv:%d.%d) "
            + "Gecko/20100101 "
            + "Firefox/%d.%d";

    /**
     * シード値からメジャーバージョン15〜40のユーザーエージェントを生成します。
     * @param  seed メジャーバージョンの元になる値
     * @return ユーザーエージェント文字列
     */
    public static String getUARand(int seed) {
        //mnは後ろ用
        int     mj, mn;

        // For non-negative seeds the major version ends between 15 and 39. Seeds below 15 get 15
        // added, so 10 gives 25. Larger seeds are reduced modulo 40 first, so 57 gives 17, and 80
        // gives 0 and then 15.
        if(seed < 15) {
            mj = seed;
       } else {
            mj = seed % 40;
        }

        if(mj < 15) {
            mj = mj + 15;
        }

        if(mj >= 40) {
            mj = 40;
        }

        // The minor version, 0 to 9, comes from the shared rnd, so the same seed can give
        // different strings.
        mn = rnd.nextInt(10);

        // The same major and minor fill both the rv: token and the Firefox token, for example
        // rv:25.3 and Firefox/25.3.
        return String.format(
                uaListFormat,
                mj,
                mn,
                mj,
                mn
        );
    }
}
