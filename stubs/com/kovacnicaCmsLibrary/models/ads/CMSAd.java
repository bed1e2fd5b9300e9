/*
 * Stand-in for the native ad of the ad service (com.kovacnicaCmsLibrary), which can't be had here.
 * Written from the app's calls only: it serves a few test ads, loads nothing from a network and
 * records clicks on the ad itself.
 */
package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class CMSAd {

    private final String name;
    private final String callToAction;
    private final String iconLink;
    private final boolean hasMustIncludeView;
    public int clicks;

    public CMSAd(String name, String callToAction, String iconLink, boolean hasMustIncludeView) {
        this.name = name;
        this.callToAction = callToAction;
        this.iconLink = iconLink;
        this.hasMustIncludeView = hasMustIncludeView;
    }

    /**
     * The native ads that the service has loaded; their icons are drawables of the platform.
     */
    public static ArrayList<CMSAd> getNativeAds() {
        return new ArrayList<>(Arrays.asList(
                new CMSAd("Stand-in ad with a long title", "Install the stand-in app today for free",
                        "drawable://" + android.R.drawable.star_big_on, true),
                new CMSAd("Short ad", "Open", "drawable://" + android.R.drawable.ic_dialog_info, false)));
    }

    public String getName() {
        return name;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String iconLink() {
        return iconLink;
    }

    public void registerViewForInteraction(Activity activity, View view) {
        view.setOnClickListener(v -> clicks++);
    }

    public View mustIncludeView(Context context) {
        if (!hasMustIncludeView) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("i");
        return view;
    }
}
