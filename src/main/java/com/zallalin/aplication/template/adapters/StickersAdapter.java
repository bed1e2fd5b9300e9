/*
 * Builds a RecyclerView adapter that lists sticker drawable resource ids from
 * Constants.getInstance().stickers, with native ads from the given list mixed in at fixed places.
 * getItemsTypes fills mObjects with Integer ids and CMSAd objects. getItemViewType picks the
 * holder kind from the runtime class of each entry, and each holder's setData reads its own entry
 * back from mObjects by position. Taps on a sticker reach the StickerAdapterInterface set through
 * setMyInstance. A native ad cell stays hidden behind a progress bar until its icon load ends.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.UniversalHolder> {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Holds Integer resource ids and CMSAd objects side by side; the order of this list defines
     * every adapter position, and both holders read it by position.
     */
    public ArrayList<Object> mObjects;
    public ArrayList<CMSAd> nativeAds;
    FrameLayout.LayoutParams nativeParams;
    private int width;
    public  static final int STICKER = 0;
    public static final int NATIVE = 1;
    /**
     * These colors are static, so all adapter instances share them; nativeAdBottomTitleColor is
     * overwritten from configuration each time a NativeHolder is created.
     */
    public static int nativeAdTitleColor= Color.WHITE;
    public static int nativeAdBottomTitleColor= Color.WHITE;
    int count;
    StickerAdapterInterface myInstance;


    public StickersAdapter(Context context, ArrayList<CMSAd> nativeAds) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context =context;
        mObjects = new ArrayList<>();
        this.nativeAds=nativeAds;
        getItemsTypes();
        // One third of the screen width in pixels, for example 1080 gives 360; it is used as both
        // width and height of the native cell, making it square.
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        nativeParams = new FrameLayout.LayoutParams(
                width,
                width);

    }

    /**
     * Rebuilds mObjects from scratch, because the clear call stops repeated calls from appending.
     * An ad goes right after each sticker whose index is marked in the table. With 30 stickers and
     * 2 ads, ads 0,1,0,1,0,1 follow stickers 3,7,10,14,19,24, giving 36 entries. Stickers past
     * index 26 never get an ad after them.
     */
    public void getItemsTypes() {
        // sticker positions after which a native ad is inserted
        boolean native_table[] = new boolean[27];
        native_table[3] = true;
        native_table[7] = true;
        native_table[10] = true;
        native_table[14] = true;
        native_table[19] = true;
        native_table[24] = true;
        mObjects.clear();
        int counter = 0;
        int nativeAdPosition = 0;
        if (nativeAds != null &&nativeAds.size() > 0) {
            for (int i = 0; i < Constants.getInstance().stickers.size(); i++) {
                mObjects.add(Constants.getInstance().stickers.get(i));
                if (i < native_table.length && native_table[i]) {
                    // The counter cycles through the ads by modulo, so one CMSAd object can appear
                    // at several positions when there are fewer ads than marked slots.
                    nativeAdPosition = counter % nativeAds.size();
                    mObjects.add(nativeAds.get(nativeAdPosition));
                    counter++;
                }
            }
        }else {
            for (int i = 0; i < Constants.getInstance().stickers.size(); i++) {
                mObjects.add(Constants.getInstance().stickers.get(i));

            }
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = STICKER;
        // Anything that is not a CMSAd is treated as a sticker, and ViewHolder later casts it to
        // Integer.
        if (mObjects.get(position) instanceof CMSAd)
            type = NATIVE;
        return type;
    }

    @Override
    public StickersAdapter.UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        UniversalHolder holder = null;
        if (viewType == STICKER) {
            holder = new ViewHolder(inflater.inflate(R.layout.item_sticker, parent, false));
        } else {

            holder = new NativeHolder(inflater.inflate(R.layout.item_native, parent, false));
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(StickersAdapter.UniversalHolder holder, int position) {

        holder.setData(position);
    }

    public class UniversalHolder extends RecyclerView.ViewHolder {
        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }
    }

    class NativeHolder extends UniversalHolder {

        ImageView imgNativeAd;
        AutofitTextView txtNativeAdButtonTitle;
        AutofitTextView txtNativeAdTitle;
        AutofitTextView txtAdText;
         ProgressBar pbLoading;
        LinearLayout llNativeItemRoot;
        RelativeLayout rlMustViewHolder;

        public NativeHolder(View itemView) {

            super(itemView);
            imgNativeAd = itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            txtNativeAdTitle = itemView.findViewById(R.id.txtNativeAdTitle);
            txtAdText = itemView.findViewById(R.id.txtAdText);
            rlMustViewHolder=itemView.findViewById(R.id.rlMustViewHolder);
            llNativeItemRoot=itemView.findViewById(R.id.llNativeItemRoot);
            pbLoading=itemView.findViewById(R.id.pgLoading);
            // The configured value is prefixed with "#", so it must be hex color digits;
            // Color.parseColor throws IllegalArgumentException for any other text.
            nativeAdBottomTitleColor = Color.parseColor("#" + Constants.getInstance().getValue("nativeAdsTextColor"));
            txtNativeAdButtonTitle.setTextColor(nativeAdBottomTitleColor);
            txtNativeAdTitle.setTextColor(nativeAdTitleColor );
            txtAdText.setTextColor(nativeAdTitleColor );

            itemView.setLayoutParams(nativeParams);


        }

        /**
         * Cuts names longer than 20 characters to their first 20 plus an ellipsis, so a
         * 24-character name shows 20 characters and "…". Null or empty text is returned unchanged.
         */
        private String formatTitleText(String titleText) {
            if (titleText != null && !titleText.equalsIgnoreCase("")) {
                if (titleText.length() > 20) {
                    return titleText.subSequence(0, 20) + "…";
                }
            }
            return titleText;
        }

        /**
         * Cuts the call to action to 25 characters, with no ellipsis added.
         */
        private String formatCallToActionText(String callToActionText) {
            if (callToActionText != null && !callToActionText.equalsIgnoreCase("")) {
                if (callToActionText.length() > 25) {
                    return callToActionText.subSequence(0, 25).toString();
                }
            }
            return callToActionText;
        }

        @Override
        public void setData(int position) {

            if (nativeAds != null && nativeAds.size() != 0) {
                // This cast depends on getItemViewType sending only CMSAd positions to this
                // holder.
                final CMSAd nativeAd = (CMSAd) mObjects.get(position);
                txtNativeAdTitle.setText(formatTitleText(nativeAd.getName()));
                txtNativeAdButtonTitle.setText(formatCallToActionText(nativeAd.getCallToAction()));
                // The ad content stays hidden behind the progress bar until the icon load ends,
                // whether it completes or fails.
                llNativeItemRoot.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);

                // A failed load calls onLoadingComplete with a null bitmap, so the content is
                // revealed either way. A cancelled load leaves the content invisible and the
                // progress bar showing.
                ImageLoader.getInstance().displayImage(nativeAd.iconLink(), imgNativeAd, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoadingComplete(imageUri, view, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (pbLoading != null && llNativeItemRoot != null) {
                            pbLoading.setVisibility(View.INVISIBLE);
                            llNativeItemRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context or this line throws ClassCastException.
                nativeAd.registerViewForInteraction(((Activity) context), llNativeItemRoot);
                View must_view = nativeAd.mustIncludeView(context);
                // Holders are recycled, so any earlier must-include view is removed first;
                // otherwise a reused cell would pile up views from earlier ads.
                if (rlMustViewHolder != null) {

                    if (rlMustViewHolder.getChildCount() > 0) {

                        rlMustViewHolder.removeAllViews();

                    }
                }
                // The ad text label is shown only when the ad supplies a must-include view.
                txtAdText.setVisibility(View.GONE);
                if (must_view != null) {
                    rlMustViewHolder.addView(must_view);
                    txtAdText.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    public class ViewHolder extends UniversalHolder {

        private ImageView imagePreview;

        public ViewHolder(View itemView) {
            super(itemView);
            imagePreview = itemView.findViewById(R.id.imagePreview);

        }

        @Override
        public void setData(int position) {

            // Sticker entries are Integer drawable ids, as placed by getItemsTypes.
            int resourceId = (Integer) mObjects.get(position);
            imagePreview.setImageResource(resourceId);
            // The id is stored as the view tag so the click handler reads the id of whatever item
            // is bound when the tap happens.
            imagePreview.setTag(resourceId);
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored until a callback is registered through setMyInstance.
                    if (myInstance != null) {
                        myInstance.onClick((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public void setMyInstance(StickerAdapterInterface mInstance) {

        myInstance = mInstance;
    }

    /**
     * Receives the drawable resource id of the tapped sticker.
     */
    public interface StickerAdapterInterface {
        public void onClick(int selectedSticker);
    }

}
