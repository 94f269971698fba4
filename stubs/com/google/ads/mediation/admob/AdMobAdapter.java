// Stand-in for Google's AdMob mediation adapter (not served here): the class that keys an
// AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
