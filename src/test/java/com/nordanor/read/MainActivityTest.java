/*
 * Drives MainActivity and ArticleActivity under Robolectric and reads them back through Screen:
 * launch, a choice in the drawer, an article tap behind the ad, the result returned from the
 * article screen, recreation, and the consent form. The ad load, the consent form and the closing
 * of the ad are posted or delayed on the main looper, so the tests advance it with idle or settle
 * before asserting. The expected rows are the titles of the bundled articles, with " *" on the
 * current paragraph.
 */
package com.nordanor.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordanor.read.core.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String NEWS = "[News *, Science, Travel]";
    private static final String SCIENCE = "[News, Science *, Travel]";
    private static final String SCIENCE_ARTICLES = "[Why the sky is blue, How bees find home, Ice that burns]";

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, such as the ad
     * dialog's dismissal posted 1000 ms after show.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertParagraph(Activity activity, String name, String drawer, String articles) {
        assertEquals(name, Screen.text(activity, R.id.app_name));
        assertEquals(drawer, Screen.rows(activity, R.id.left_drawer).toString());
        assertEquals(articles, Screen.rows(activity, R.id.home_recycler_view).toString());
    }

    private static ArticleActivity articleScreen(Intent intent) {
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    @Test
    public void launchShowsParagraphOne() throws InterruptedException {
        MainActivity activity = controller.setup().get();
        assertParagraph(activity, "News", NEWS, "[Harbour bridge opens, Town library extends its hours]");
        Screen.settle();
        assertNotNull(((ImageView) activity.findViewById(R.id.current_paragraph_image)).getDrawable());
    }

    @Test
    public void choosingAParagraphInTheDrawerSwitchesToIt() {
        MainActivity activity = controller.setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu).performClick();
        idle(1000);
        // A draw must come before isDrawerVisible, since drawing is what moves the drawer's slide
        // on.
        Screen.draw(activity);
        assertTrue(drawer.isDrawerVisible(Gravity.LEFT));
        Screen.row(activity, R.id.left_drawer, "Science").performClick();
        idle(1000);
        Screen.draw(activity);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        assertParagraph(activity, "Science", SCIENCE, SCIENCE_ARTICLES);
    }

    @Test
    public void articleOpensOnceAfterTheAdCloses() {
        MainActivity activity = controller.setup().get();
        Screen.row(activity, R.id.home_recycler_view, "Harbour bridge opens").performClick();
        // The tap first shows the ad dialog; no screen has started yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 2000 ms covers the ad's 1000 ms auto-close, after which onAdClosed starts the article
        // screen.
        idle(2000);
        ArticleActivity article = articleScreen(shadowOf(activity).getNextStartedActivity());
        // A second null shows that the article was started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        WebView webView = article.findViewById(R.id.article_web_view);
        assertEquals("file:///android_asset/articles/1.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("News", Screen.text(article, R.id.app_name_article));
        assertEquals(NEWS, Screen.rows(article, R.id.left_drawer_article).toString());
    }

    @Test
    public void withoutNetworkTheAdIsSkipped() {
        // With no active network the ad fails to load, so the tap below starts the article at
        // once, without idling.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainActivity activity = controller.setup().get();
        Screen.row(activity, R.id.home_recycler_view, "Town library extends its hours").performClick();
        // A value of 0 would mean the extra is absent; 2 is the id of the tapped title.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("articleId", 0));
    }

    @Test
    public void leavingTheArticleScreenBringsItsChoiceBack() {
        MainActivity activity = controller.setup().get();
        Screen.row(activity, R.id.home_recycler_view, "Harbour bridge opens").performClick();
        idle(2000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArticleActivity article = articleScreen(intent);
        Screen.row(article, R.id.left_drawer_article, "Science").performClick();
        // Choosing a paragraph on the article screen finishes it with RESULT_OK; receiveResult
        // hands that result to the main screen as the system would.
        assertTrue(article.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(article).getResultIntent());
        idle(100);
        assertParagraph(activity, "Science", SCIENCE, SCIENCE_ARTICLES);

        // A second article screen, this time left with back: RESULT_CANCELED with no data must
        // leave Science in place.
        article = articleScreen(intent);
        article.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(article).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertParagraph(activity, "Science", SCIENCE, SCIENCE_ARTICLES);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheParagraph() {
        // The choice is made before recreate, which destroys and rebuilds the activity, so the
        // shown paragraph has to survive the rebuild.
        Screen.row(controller.setup().get(), R.id.left_drawer, "Science").performClick();
        MainActivity activity = controller.recreate().get();
        idle(100);
        assertParagraph(activity, "Science", SCIENCE, SCIENCE_ARTICLES);
    }

    /**
     * Taps the first News article and returns the text of the ad dialog's first content view,
     * which is "Non-personalized ad" when the request carried npa=1.
     */
    private static String adShownFor(Activity activity) {
        Screen.row(activity, R.id.home_recycler_view, "Harbour bridge opens").performClick();
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ad.getChildAt(0)).getText().toString();
    }

    @Test
    public void consentFormShowsUntilAChoiceIsMadeWhichTheAdsFollow() {
        MainActivity activity = controller.setup().get();
        // Lets the posted consent update and form load run, so the form is on screen.
        idle(200);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertEquals(3, form.getListView().getCount());
        // With all three options enabled, the form lists personalized, non-personalized and
        // ad-free, so item 1 chooses non-personalized ads.
        shadowOf(form).clickOnItem(1);
        assertFalse(form.isShowing());
        // The status is kept in shared preferences, so the second activity shows no form, and only
        // the first form counts in getShownDialogs.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Non-personalized ad", adShownFor(activity));
        // The ad requests of both screens now carry the non-personalized extra.
        assertEquals("Non-personalized ad", adShownFor(again));
    }
}
