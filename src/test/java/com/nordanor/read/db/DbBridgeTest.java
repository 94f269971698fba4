/*
 * Checks that getters called while init runs on another thread return the complete lists, and that
 * a bridge rebuilt from a parcel reads the same seven articles in the same order.
 */
package com.nordanor.read.db;

import android.os.Parcel;

import com.nordanor.read.core.RdrApplication;
import com.nordanor.read.util.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbBridgeTest {

    private final RdrApplication application = (RdrApplication) RuntimeEnvironment.getApplication();

    private static String describe(Article article) {
        return article.getId() + " " + article.getParagraphId() + " " + article.getTitle() + " " + article.getText();
    }

    @Test
    public void listsAreCompleteWhileInitRuns() {
        // Waits for the application's own bridge to load before a second bridge opens the same
        // database.
        application.getDbBridge().getParagraphList();
        final DbBridge dbBridge = new DbBridge(application);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbBridge.init();
            }
        }).start();
        // Called without joining the thread: the getter blocks on the latch, and the full counts
        // of 3 and 7 show it never returns a half-filled list.
        assertEquals(3, dbBridge.getParagraphList().size());
        assertEquals(7, dbBridge.getArticleList().size());
        assertEquals("4 2 How bees find home file:///android_asset/articles/4.html",
                describe(dbBridge.getArticle(4)));
    }

    @Test
    public void parcelledBridgeGivesTheSameArticles() {
        DbBridge dbBridge = application.getDbBridge();
        Parcel parcel = Parcel.obtain();
        dbBridge.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads the path from the start.
        parcel.setDataPosition(0);
        DbBridge restored = DbBridge.CREATOR.createFromParcel(parcel);
        assertEquals(7, restored.getArticleList().size());
        for (int i = 0; i < 7; i++) {
            assertEquals(describe(dbBridge.getArticleList().get(i)), describe(restored.getArticleList().get(i)));
        }
    }
}
