/*
 * init opens the file through an SQLiteOpenHelper, whose onCreate runs the script only while the
 * database has no version yet, as on first run. It then closes the helper and passes the path to
 * load, which reopens the file read-only and copies both tables into the lists. init may run on
 * another thread while the getters block on the latch. CREATOR runs load on the path it was sent
 * and opens its latch itself.
 */
package com.nordanor.read.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

import com.nordanor.read.util.Article;
import com.nordanor.read.util.Paragraph;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

/**
 * Reads the paragraphs and articles from the app's SQLite database, which init creates from
 * assets/rdr.sql on first run. The getters wait until init has loaded the lists. Parcelled, the
 * bridge carries the database's path and reloads the lists from it, without a Context.
 */
public class DbBridge implements Parcelable {

    private static final String DB_NAME = "rdr.db";

    /**
     * Its count is one and it never resets, so the single countDown in init or CREATOR releases
     * every waiter for good; since load appends, a second init would add every row again.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);
    /**
     * Used only by init; CREATOR passes null.
     */
    private final Context context;
    private String path;
    private final List<Paragraph> paragraphList = new ArrayList<>();
    private final List<Article> articleList = new ArrayList<>();

    public DbBridge(Context context) {
        this.context = context;
    }

    public void init() {
        try {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    try (InputStream in = context.getAssets().open("rdr.sql")) {
                        String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                        // Splits at a semicolon followed by whitespace that ends in a newline, so
                        // each statement must end with ";" at a line end: "A;\n\nB;\n" gives "A"
                        // and "B", and split drops the empty piece after the last one.
                        for (String statement : script.split(";\\s*\n")) {
                            // onCreate runs inside the helper's transaction, so a statement that
                            // throws rolls the creation back, and the next init runs the script
                            // again.
                            db.execSQL(statement);
                        }
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot read rdr.sql", e);
                    }
                }

                // With the version fixed at 1, a changed rdr.sql never reaches a database that
                // already exists.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                }
            };
            String dbPath = helper.getWritableDatabase().getPath();
            helper.close();
            load(dbPath);
        } finally {
            // In finally so that waiting getters are released even when init throws; they then get
            // whatever load had added, possibly nothing.
            loaded.countDown();
        }
    }

    private void load(String dbPath) {
        path = dbPath;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor paragraphs = db.rawQuery("SELECT id, name, pict FROM paragraphs ORDER BY id", null);
             Cursor articles = db.rawQuery(
                     "SELECT id, paragraph_id, title, text FROM articles ORDER BY id", null)) {
            while (paragraphs.moveToNext()) {
                paragraphList.add(new Paragraph(paragraphs.getInt(0), paragraphs.getString(1),
                        paragraphs.getString(2)));
            }
            while (articles.moveToNext()) {
                articleList.add(new Article(articles.getInt(0), articles.getInt(1),
                        articles.getString(2), articles.getString(3)));
            }
        } finally {
            db.close();
        }
    }

    private void awaitLoaded() {
        try {
            loaded.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public List<Paragraph> getParagraphList() {
        awaitLoaded();
        return paragraphList;
    }

    public List<Article> getArticleList() {
        awaitLoaded();
        return articleList;
    }

    /**
     * Returns null when no article has this id.
     */
    public Article getArticle(int id) {
        for (Article article : getArticleList()) {
            if (article.getId() == id) {
                return article;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Waits so that path is set before it is written; the lists are not parcelled, and the
        // receiver rereads them from the file.
        awaitLoaded();
        dest.writeString(path);
    }

    public static final Creator<DbBridge> CREATOR = new Creator<DbBridge>() {
        @Override
        public DbBridge createFromParcel(Parcel source) {
            DbBridge dbBridge = new DbBridge(null);
            dbBridge.load(source.readString());
            dbBridge.loaded.countDown();
            return dbBridge;
        }

        @Override
        public DbBridge[] newArray(int size) {
            return new DbBridge[size];
        }
    };
}
