// Stand-in for the consent SDK's ConsentForm (not served here): a plain dialog of the options its
// builder enabled. A choice closes it and keeps the status (UNKNOWN for ad-free).
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * The SDK's form loads its HTML page into a WebView; this stub loads nothing and counts as
     * loaded whenever a privacy URL was given.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = builder.privacyUrl != null;
                if (loaded) {
                    builder.listener.onConsentFormLoaded();
                } else {
                    builder.listener.onConsentFormError("No privacy policy URL");
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            builder.listener.onConsentFormError("Consent form is not loaded");
            return;
        }
        final List<ConsentStatus> choices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (builder.personalized) {
            choices.add(ConsentStatus.PERSONALIZED);
            labels.add("Personalized ads");
        }
        if (builder.nonPersonalized) {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("Non-personalized ads");
        }
        if (builder.adFree) {
            choices.add(ConsentStatus.UNKNOWN);
            labels.add("Ad-free");
        }
        // Where the SDK shows that web page, this stub shows a plain list of the enabled options,
        // and any choice closes it.
        new AlertDialog.Builder(builder.context)
                .setTitle("Ads and your data: " + builder.privacyUrl)
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus status = choices.get(which);
                        ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                        builder.listener.onConsentFormClosed(status, status == ConsentStatus.UNKNOWN);
                    }
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
