/*
 * Lets the list adapters show native ads in the same RecyclerView as their content rows. An
 * adapter passes each list item to viewTypeOf, which maps AdMob and Facebook ad objects to their
 * own view types and gives everything else the adapter's content type. isAdType then sends
 * creation to createHolder and binding to bind, which rebuilds the ad view inside the holder's
 * container on every bind.
 */
package com.dormeren.mycima2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Ad rows shared by the list adapters. The screens place AdMob UnifiedNativeAd and Facebook
 * NativeAd objects between the content rows; each gets an item_ad container that is refilled on
 * every bind.
 */
final class AdRows {

    /**
     * Kept well above the content type 0 that the adapters here use, so an ad row never gets a
     * recycled holder made for a content row.
     */
    static final int TYPE_ADMOB = 100;
    static final int TYPE_FACEBOOK = 101;

    private AdRows() {
    }

    /**
     * The ad view type for an ad object, or contentType for anything else.
     */
    static int viewTypeOf(Object item, int contentType) {
        if (item instanceof UnifiedNativeAd) {
            return TYPE_ADMOB;
        }
        if (item instanceof NativeAd) {
            return TYPE_FACEBOOK;
        }
        return contentType;
    }

    static boolean isAdType(int viewType) {
        return viewType == TYPE_ADMOB || viewType == TYPE_FACEBOOK;
    }

    static RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets matching layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new AdHolder(view);
    }

    /**
     * Fills an ad row. Does nothing when the holder is not an ad row or the item is not an ad.
     */
    static void bind(Context context, RecyclerView.ViewHolder holder, Object item) {
        if (!(holder instanceof AdHolder)) {
            return;
        }
        FrameLayout container = ((AdHolder) holder).container;
        if (item instanceof UnifiedNativeAd) {
            UnifiedNativeAd ad = (UnifiedNativeAd) item;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.ad_unified, container, false);
            TextView headline = adView.findViewById(R.id.ad_headline);
            String text = ad.getHeadline();
            // A null headline leaves the text of the freshly inflated layout.
            if (text != null) {
                headline.setText(text);
            }
            adView.setNativeAd(ad);
            // The container is cleared before each add because a recycled holder still holds the
            // ad view of its previous row; without this, a reused row would stack two ads.
            container.removeAllViews();
            container.addView(adView);
        } else if (item instanceof NativeAd) {
            View adView = NativeAdView.render(context, (NativeAd) item);
            container.removeAllViews();
            container.addView(adView);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        AdHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ad_container);
        }
    }
}
