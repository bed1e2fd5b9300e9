/*
 * Builds a three-column grid of stickers and native ads in code, with no layout file, and hands
 * the tapped sticker's drawable id back to the caller as the activity result. onCreate gives the
 * adapter the ad list and registers this activity as its listener. The adapter then calls onClick,
 * which sets the result and closes the screen.
 */
package com.zallalin.aplication.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallalin.aplication.template.adapters.StickersAdapter;

/**
 * Shows the stickers with native ads between them and returns the sticker that is tapped.
 */
public class StickersActivity extends Activity implements StickersAdapter.StickerAdapterInterface {

    /**
     * The result's extra that holds the picked sticker's drawable id.
     */
    public static final String EXTRA_STICKER = "sticker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        StickersAdapter adapter = new StickersAdapter(this, CMSAd.getNativeAds());
        // Without this call the adapter has no listener, and a tap on a sticker leaves the
        // activity open.
        adapter.setMyInstance(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    public void onClick(int selectedSticker) {
        // finish() then delivers this result, with the id under EXTRA_STICKER, to the activity
        // that started this one.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_STICKER, selectedSticker));
        finish();
    }
}
