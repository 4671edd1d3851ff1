/*
 * Places ads into the app's screens in three ways: a banner added to a given LinearLayout after a
 * delay, an interstitial that shows itself as soon as it loads, and a native ad inflated from a
 * layout resource and filled in once its data arrives. The native path shares state through the
 * nativeAd, adContainer and adChoicesView fields: loadNativeAd sets them, and its load callback
 * reads them to add the AdChoices view and hand off to bindNativeAd. The interstitialAd field
 * holds the latest interstitial, which destroyInterstitialAd and destroyAds release.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;

public class AdManager {
 
	private com.facebook.ads.InterstitialAd interstitialAd;
	private com.facebook.ads.AdView bannerAd;
	public final String appId = "YOUR_APP_ID";
        
    public AdManager(){
       
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; the banner is built five seconds after the call.
     */
    public void loadBannerAd(final Context context, final LinearLayout layout) {
         try {
              new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                        // A new AdView is created and added on every call, so calling this twice
                        // on one layout leaves two banners in it.
                        final AdView mAdView = new AdView(context);
                        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdListener(new AdListener() {

                               @Override
                               public void onAdFailedToLoad(int error) {
                            	   // An all-zero ARGB value makes the slot fully transparent when
                            	   // no ad arrives, while a loaded ad gets an opaque dark
                            	   // backdrop.
                            	   layout.setBackgroundColor(Color.parseColor("#00000000"));
                                     super.onAdFailedToLoad(error);
                               }
                                @Override
                                public void onAdLoaded() {
                                	layout.setBackgroundColor(Color.parseColor("#25272A"));
                                	super.onAdLoaded();
                                }

                          });
                                
                         // The view joins the layout before loading starts, so it holds its place
                         // whether or not an ad arrives.
                         layout.addView(mAdView);                              
                         mAdView.loadAd(new AdRequest.Builder().build());
                    }
                }, 5000);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
	 /**
	   * Loads the interstitial ad and shows it once it has loaded.
	   */
    public void loadInterstitialAd(){
    	// Uses the application context, so the ad object is not tied to any Activity. Each call
    	// destroys the instance it replaces, so the destroy methods need act only on the newest.
    	if (interstitialAd != null)
    		interstitialAd.destroy();
    	interstitialAd = new com.facebook.ads.InterstitialAd(IxvatoApplication.getInstance().getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
    	interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) 
			{
			
				
			}

			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {}

			// Load errors are ignored, so nothing is shown and the instance stays in the field
			// until the next load or destroy.
			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}
		});
    	interstitialAd.loadAd();
    }
    
    

   
       

      
    /**
     * Shared between loadNativeAd and its load callback, which runs later and reads these fields
     * rather than locals.
     */
    private com.facebook.ads.NativeAd nativeAd;
    private RelativeLayout adContainer;
    private com.facebook.ads.AdChoicesView adChoicesView;

           
	/**
	 * The appId parameter, not the field of the same name, is what the NativeAd receives.
	 */
	public void loadNativeAd(final Context context, final String appId, LinearLayout layout) {
             nativeAd = new com.facebook.ads.NativeAd(context, appId);
             // Inflated without attaching, so the layout's params apply, then added explicitly;
             // the empty template is visible until the ad is bound.
             adContainer = (RelativeLayout) LayoutInflater
                         .from(context).inflate(R.layout.ad_unit_menu, layout, false);            
             layout.addView(adContainer);
             nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                          try {
                                if (nativeAd != null) {
                                	// Clears any earlier interaction registration before
                                	// bindNativeAd registers the container again.
                                	nativeAd.unregisterView();
                                      LinearLayout adChoicesContainer = (LinearLayout) adContainer
                                                  .findViewById(R.id.ad_unit_AdChoices);                                     
                                      // A missing ad_unit_AdChoices view makes the next line
                                      // throw, which the surrounding catch logs, so the ad is then
                                      // left unbound.
                                      adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeAd, true);                                    
                                      adChoicesContainer.addView(adChoicesView);                                  
                                      bindNativeAd(nativeAd, adContainer);                       
                                }
                          } catch (Exception e) {
                                e.printStackTrace();
                          }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }
             });
             // ALL asks the SDK to cache the icon and media before reporting the ad as loaded.
             nativeAd.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
      }
      /**
      * Populate the ad data in the layout
      */  
       
      private void bindNativeAd(com.facebook.ads.NativeAd nativeAd, View adContainer) {
    	  // The ids must exist in R.layout.ad_unit_menu; a missing one yields null and the throw
    	  // is caught in onAdLoaded.
    	  ImageView adIcon = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
          TextView adTitle = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
          TextView adBody = (TextView) adContainer.findViewById(R.id.nativeAdBody);         
          com.facebook.ads.MediaView adCoverMedia = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);           
          TextView adCallToAction = (TextView) adContainer.findViewById(R.id.nativeAdCallToAction);
          // Setting the Text
          adCallToAction.setText(nativeAd.getAdCallToAction());
          adCallToAction.setVisibility(View.VISIBLE);
          
          adTitle.setText(nativeAd.getAdTitle());
          adBody.setText(nativeAd.getAdBody());
          
          // Setting the ad icon.
            com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
            
          //MediaView
            adCoverMedia.setAutoplay(true);
            adCoverMedia.setNativeAd(nativeAd);
          // Registers the whole container, so a tap anywhere on it is handled by the SDK as an ad
          // click.
          nativeAd.registerViewForInteraction(adContainer);
      }
      /**
      * Clean up all the ad resources
      */
      public void destroyAds(){
            if(interstitialAd!=null)
            	interstitialAd.destroy();
            if(bannerAd!=null)
            	bannerAd.destroy();
       }
      /**
       * The field keeps the destroyed instance, so the next loadInterstitialAd calls destroy on it
       * once more before replacing it.
       */
      public void destroyInterstitialAd(){
    	       if(interstitialAd!=null)
    	    	   interstitialAd.destroy();
    	       
    	     
      }


}
