/*
 * Holds one article row of the comparison list as six strings, in the same order
 * LinkTableModel.addLine places them in columns; counts such as length and hit numbers are kept as
 * text.
 */
package pelterel;

/**
 * 比較対象リストの1行（1記事）
 */
public class LinkLine {
    //識別ID
    String id;
    //ファイルパス
    String filePath;
    //記事本文
    String kiji;
    //文字数
    String length;
    //リスト内重複数
    String listHit;
    //Web重複数
    String webHit;

    public LinkLine(String id, String filePath, String kiji, String length, String listHit, String webHit) {
        this.id = id;
        this.filePath = filePath;
        this.kiji = kiji;
        this.length = length;
        this.listHit = listHit;
        this.webHit = webHit;
    }
}
