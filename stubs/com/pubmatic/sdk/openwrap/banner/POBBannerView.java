// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: the bid fails ("no bid") and the Ad Manager request gets no fill.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout implements POBBidEvent {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DFPBannerEventHandler eventHandler;
    private POBBidEventListener bidEventListener;
    private POBBannerViewListener listener;

    /**
     * The publisherId, profileId and adUnitId are ignored here, since no bid is ever requested.
     */
    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, DFPBannerEventHandler eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
    }

    public POBBidEventListener getBidEventListener() { return bidEventListener; }

    public void setBidEventListener(POBBidEventListener bidEventListener) { this.bidEventListener = bidEventListener; }

    public void setListener(POBBannerViewListener listener) { this.listener = listener; }

    /** No creative is ever rendered. */
    public POBAdSize getCreativeSize() { return null; }

    /** Bids first: with a bid listener the app calls {@link #proceedToLoadAd()} after the failed bid. */
    public void loadAd() {
        // It never asks for a bid, so the bid listener always hears a failure, unlike OpenWrap,
        // which requests bids from PubMatic's servers and may call onBidReceived.
        mainHandler.post(() -> {
            if (bidEventListener != null) {
                bidEventListener.onBidFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No bid"));
            } else {
                proceedToLoadAd();
            }
        });
    }

    public void proceedToLoadAd() {
        eventHandler.requestAd(null, error -> {
            if (listener != null) listener.onAdFailed(this, error);
        });
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        bidEventListener = null;
        listener = null;
        removeAllViews();
    }

    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {}
        public void onAdFailed(POBBannerView view, POBError error) {}
        public void onAppLeaving(POBBannerView view) {}
        public void onAdOpened(POBBannerView view) {}
        public void onAdClosed(POBBannerView view) {}
        public void onAdClicked(POBBannerView view) {}
    }
}
