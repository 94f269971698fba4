/*
 * Runs the main screen, where a left drawer lists the paragraphs from the DbBridge and a header
 * shows the selected paragraph's name and picture. Each time the activity resumes, the Launcher
 * shows the home fragment for that paragraph. The drawer adapter and the fragment call back
 * through NavigationCallBack to switch paragraph or to open ArticleActivity. Opening an article
 * may first show an ad, and in that case onAdClosed finishes the open. ArticleActivity can hand a
 * paragraph id back through onActivityResult. Consent for ad personalization is requested during
 * creation, and the answer shapes the ad request.
 */
package com.nordanor.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordanor.read.core.ArticleActivity;
import com.nordanor.read.core.GenActivity;
import com.nordanor.read.core.NavigationCallBack;
import com.nordanor.read.db.DbBridge;
import com.nordanor.read.util.ADBInitializer;
import com.nordanor.read.util.AdMobListener;
import com.nordanor.read.util.Paragraph;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MainActivity extends GenActivity implements NavigationCallBack, AdMobListener {

    private static final String KEY_PARAGRAPH_SELECTED = "PARAGRAPH_SELECTED";
    private static final String KEY_ARTICLE_SELECTED = "ARTICLE_SELECTED";
    /**
     * Id of the selected paragraph; 1 is both the start value and the fallback when restoring
     * saved state.
     */
    private int currentParagraph = 1;
    private TextView label;
    private Toolbar toolbar;
    private ImageView currentParagraphImage;
    private List<Paragraph> paragraphList;
    private RecyclerView mDrawerList;
    private ParagraphAdapter adapter;
    private ImageView menu;
    /**
     * Id of the article being opened; 0 means none, and onBackPressed only acts when it is above
     * 0.
     */
    private int currentArticle;
    private DrawerLayout mDrawerLayout;
    private ADBInitializer adbInitializer;
    /**
     * Passed to showAdMob; nothing in this class changes it from true.
     */
    private boolean needShow = true;
    /**
     * Given to ADBInitializer so that it can call onAdClosed on this activity.
     */
    private AdMobListener adMobListener = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: GenActivity.onCreate sets the DbBridge and Launcher that getDbBridge and
        // getLauncher return below; before it they return null.
        super.onCreate(savedInstanceState);
        consent();
        setContentView(R.layout.activity_main);
        label = findViewById(R.id.app_name);
        toolbar = findViewById(R.id.tb);
        menu = findViewById(R.id.menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        currentParagraphImage = findViewById(R.id.current_paragraph_image);
        // After recreation, the saved selection replaces the defaults of paragraph 1 and no
        // article.
        if (savedInstanceState != null) {
            currentParagraph = savedInstanceState.getInt(KEY_PARAGRAPH_SELECTED, 1);
            currentArticle = savedInstanceState.getInt(KEY_ARTICLE_SELECTED, 0);
        }
        paragraphList = getDbBridge().getParagraphList();
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParagraphAdapter();
        adapter.setCallback(this);
        mDrawerList.setAdapter(adapter);
        // Needs the adapter built and attached above, because setCurrentParagraph fills it and
        // sets the highlight.
        setCurrentParagraph(currentParagraph);
        setSupportActionBar(toolbar);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Created last, and before onResume, which calls initAdMob on it.
        adbInitializer = new ADBInitializer(this , adMobListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a plain ad load on every resume and then redraws the home fragment. This includes
        // returning from ArticleActivity.
        adbInitializer.initAdMob();
        startHomeFragment();
    }

    private void startHomeFragment() {
        // Hands the current paragraph id and the shared DbBridge to the Launcher.
        getLauncher().launchHomeFragmentDefault(currentParagraph, getDbBridge());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are read back in onCreate under the same keys.
        outState.putInt(KEY_PARAGRAPH_SELECTED, currentParagraph);
        outState.putInt(KEY_ARTICLE_SELECTED, currentArticle);
    }

    /**
     * Rebuilds the drawer and the header for one paragraph id. clearItems resets the adapter's
     * highlighted id to 0, so setCurrentParagraphId has to come after it; setItems then appends
     * the whole list again. The loop picks the paragraph whose id matches, sets its name as the
     * label, and turns its pict string into a drawable resource id.
     */
    private void setCurrentParagraph(int currentParagraph) {
        this.currentParagraph = currentParagraph;
        adapter.clearItems();
        adapter.setCurrentParagraphId(currentParagraph);
        adapter.setItems(paragraphList);
        int resId = 0;
        String packageName = getPackageName();
        for (Paragraph paragraph : paragraphList) {
            if (paragraph.getId() == currentParagraph) {
                resId = getResources().getIdentifier(paragraph.getPict(), "drawable", packageName);
                label.setText(paragraph.getName());
            }
        }
        // getIdentifier returns 0 when no drawable has that name, and resId also stays 0 if no id
        // matched. In both cases the old image stays.
        if (resId > 0) {
            Picasso.with(this).load(resId).into(currentParagraphImage);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void startFragment(int paragraphId) {
        // Closes the drawer, moves the header and highlight to the new paragraph, then shows its
        // home fragment.
        mDrawerLayout.closeDrawers();
        setCurrentParagraph(paragraphId);
        getLauncher().launchHomeFragmentDefault(paragraphId, getDbBridge());
    }

    @Override
    public void onBackPressed() {
        // When an article id is recorded, the current paragraph's fragment is shown again and the
        // id is cleared. The default back handling still runs afterwards.
        if (currentArticle > 0) {
            startFragment(currentParagraph);
            currentArticle = 0;
        }
        super.onBackPressed();
    }


    @Override
    public void startFullArticleFragment(int articleId) {
        // Kept so onAdClosed can open this article after the ad closes.
        currentArticle = articleId;
        // Ad load states: 1 = not shown yet, 2 = finished, 3 = skipped
        if (adbInitializer.getLoadState() == 1) {
            // With state 1 the ad is requested; the article is then opened by onAdClosed.
            adbInitializer.showAdMob(needShow);
        }
        // The state is read again after showAdMob. In state 2 or 3 the article opens at once; any
        // other state leaves it to onAdClosed.
        if (adbInitializer.getLoadState() == 2 || adbInitializer.getLoadState() == 3) {
            showArticleActivity(articleId, getDbBridge());
        }
    }

    private void showArticleActivity(int articleId, DbBridge dbBridge) {
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("articleId", articleId);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result that carries data. ArticleActivity sends one when a paragraph
        // is picked in its drawer; its back press sets no result, so nothing changes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is missing, the current paragraph is kept.
            currentParagraph = data.getIntExtra("paragraphId", currentParagraph);
            setCurrentParagraph(currentParagraph);
            startHomeFragment();
        }
    }

    @Override
    public void onAdClosed() {
        // Opens the article that startFullArticleFragment stored before showing the ad.
        showArticleActivity(currentArticle, getDbBridge());
    }

    /**
     * Kept in a field because the delayed Runnable in displayForm shows it later.
     */
    ConsentForm form;

    /**
     * Asks for consent status. Nothing happens outside the EEA unless the location is unknown. An
     * existing decision reloads the ad with that request, "npa" = "1" (non-personalized ads) unless
     * personalized ads were chosen; with no decision, the form is shown.
     */
    public void consent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Bundle extras = new Bundle();
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            extras.putString("npa", "1");
                        }
                        adbInitializer.initAdMob(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                    } else {
                        displayForm();
                    }
                }
            }

            // On failure no ad request is built here; only the plain initAdMob call from onResume
            // applies.
            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }

    /**
     * Builds the consent form with personalized, non-personalized and ad-free choices, then starts
     * loading it. The form is shown only from onConsentFormLoaded.
     */
    public void displayForm() {
        URL privacyUrl = null;
        try {
            Toast.makeText(getApplicationContext(), "try",
                    Toast.LENGTH_SHORT).show();
            // MalformedURLException is checked, so it must be caught; if it were thrown,
            // privacyUrl would stay null.
            privacyUrl = new URL("https://privacy.example/privacyurl");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Shows the form 100 ms after it has loaded, through a Handler on the
                        // current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                form.show();
                            }
                        }, 100);
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Reloads the ad; it is non-personalized unless personalized ads were chosen.
                        Bundle extras = new Bundle();
                        if (consentStatus != ConsentStatus.PERSONALIZED) {
                            extras.putString("npa", "1");
                        }
                        adbInitializer.initAdMob(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error only shows a long toast, and no ad request is built.
                        Toast.makeText(getApplicationContext(), errorDescription,
                                Toast.LENGTH_LONG).show();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading runs asynchronously; the listener above reacts once it completes.
        form.load();
    }
}
