package com.chartboost.heliumsdk.adapters;

import android.app.Activity;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.Ad;
import com.chartboost.heliumsdk.domain.HeliumError;
import com.chartboost.heliumsdk.domain.Partner;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdColony partner SDK adapter
 */
public class AdColonyAdapter extends BasePartnerAdapter {
    private final String TAG = AdColonyAdapter.class.getSimpleName();

    /**
     * Since AdColonyAdapter refers to classes in the AdColony SDK, which could not be installed
     * reflection is used to avoid not finding the class during compile time
     */
    private Object adapter;
    private Class<?> adapterClass;

    /**
     * Many AdColony API calls (such as loading and showing AdColony ads) require an Interstitial object be passed in as a param
     * This map ensures mapping between that Interstitial and the Helium Ad returned in the related callbacks.
     */
    private ConcurrentHashMap<Ad, Object> adColonyAds = new ConcurrentHashMap<Ad, Object>();

    public interface AdColonyBridgeListener {
        void onBridgeLoadedAd(Object adColonyAdObject, HeliumError error);
        void onBridgeShowedAd(Object adColonyAdObject, HeliumError error);
        void onBridgeClickedAd(Object adColonyAdObject, HeliumError error);
        void onBridgeClosedAd(Object adColonyAdObject, HeliumError error);
        void onBridgeRewarded(Object adColonyAdObject, String name, HeliumError error);
    }

    /**
     * Constructor for Partner adapter
     * Initializes all needed variables. Our adapter will now share info with Helium through these variables
     * @param partner Representation of Partner storing info related to this adapter. This is given to you and used when calling callbacks
     * @param partnerAdapterListener Interface object containing callbacks to Helium telling them which partner, placement, and what type of callback happened
     */
    public AdColonyAdapter(Partner partner, PartnerAdapterListener partnerAdapterListener) {
        this.partner = partner;
        this.partnerAdapterListener = partnerAdapterListener;
        this.validAdTypes = new HashSet<>();
        validAdTypes.add(0);
        validAdTypes.add(1);

        //Try to load class
        try{
            adapterClass = Class.forName("com.chartboost.heliumsdk.heliumadapters.AdColonyAdapter");
            adapter = adapterClass.newInstance();
        }
        catch (Exception e){
            this.isReady = false;
        }
    }

    /**
     * Configures the AdColony SDK with the app id and zone ids from the partner credentials.
     */
    @Override
    public void setup() {
        if (adapter != null) {
            try {
                //Extract the AdColony placement Ids from the credentials object
                JSONArray jsonarray = new JSONArray(partner.credentials.get("adc_zone_ids"));
                String[] zoneIds = new String[jsonarray.length()];
                for (int i = 0; i < jsonarray.length(); i++) {
                    zoneIds[i] = jsonarray.get(i).toString();
                }
                String appId = partner.credentials.get("adc_app_id");
                isReady = (Boolean) adapterClass.getDeclaredMethod("configure", Activity.class, String.class, String[].class).invoke(partner, (Activity) HeliumSdk.getContext(), appId, zoneIds);
                Method getSdkVersionMethod = adapterClass.getDeclaredMethod("getSDKVersion");
                partner.version = (String) getSdkVersionMethod.invoke(null);
                partnerAdapterListener.onSetupComplete(partner, null);
            } catch (Exception e) {
                isReady = false;
                if (e instanceof JSONException) {
                    partnerAdapterListener.onSetupComplete(partner, new HeliumError("AdColony failed to setup", "Failed to Start AdColony SDK", 9));
                } else {
                    partnerAdapterListener.onSetupComplete(partner, new HeliumError("AdColony failed to setup", "Failed to Start AdColony SDK, make sure you're importing the AdColony Helium adapter", 8));
                }
            }
        }else{
            partnerAdapterListener.onSetupComplete(partner, new HeliumError("AdColony failed to setup", "Failed to Start AdColony SDK", 8));
        }
    }

    @Override
    public void load(final Ad heliumAd) {
        //Get Ad Response Data
        JSONObject responseJson = heliumAd.bid.getJSONResponse();

        //Extract the placement name from the bid object
        String placementName = "";
        try {
            placementName = responseJson.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0).getJSONObject("ext").getJSONObject("bidder").getJSONObject("helium").getString("placement_name");
        } catch (JSONException e) {
            partnerAdapterListener.onPartnerLoadedAd(heliumAd, new HeliumError("onPartnerLoadedAdError", "Malformed bid, missing placement_name", 4));
            return;
        }
        try {
            Boolean requestSucceeded = (Boolean) adapterClass.getDeclaredMethod("requestInterstitial", String.class, Boolean.class, AdColonyBridgeListener.class).invoke(null, placementName, heliumAd.adType == 1, createAdColonyBridgeListener(heliumAd));
            if (!requestSucceeded) {
                partnerAdapterListener.onPartnerLoadedAd(heliumAd, new HeliumError("Interstitial onPartnerLoadedAdError", "AdColony SDK not ready", 7));
            }
        } catch (Exception e) {
            isReady = false;
            partnerAdapterListener.onPartnerLoadedAd(heliumAd, new HeliumError("Missing AdColony SDK classes", "", 8));
        }
    }

    private AdColonyBridgeListener createAdColonyBridgeListener(final Ad heliumAd) {
        return new AdColonyBridgeListener() {
            @Override
            public void onBridgeLoadedAd(Object adColonyAdObject, HeliumError error) {
                if (error == null) {
                    adColonyAds.put(heliumAd, adColonyAdObject); // Map the partner ad object to a Helium ad
                }
                partnerAdapterListener.onPartnerLoadedAd(heliumAd, error != null ? new HeliumError("Interstitial onPartnerLoadedAdError", "Partner SDK failed to load Ad", 7) : null);
            }
            @Override
            public void onBridgeShowedAd(Object adColonyAdObject, HeliumError error) {
                // Pass Partner Error or Helium Error to Helium SDK
                partnerAdapterListener.onPartnerShowedAd(heliumAd, error);
            }
            @Override
            public void onBridgeClickedAd(Object adColonyAdObject, HeliumError error) {
                // Pass Partner Error or Helium Error to Helium SDK
                partnerAdapterListener.onPartnerClickedAd(heliumAd, error);
            }
            @Override
            public void onBridgeClosedAd(Object adColonyAdObject, HeliumError error) {
                // Pass Partner Error or Helium Error to Helium SDK
                partnerAdapterListener.onPartnerClosedAd(heliumAd, error);
                adColonyAds.remove(heliumAd); // Remove Ad from mapping when SDK closes each ad
            }
            @Override
            public void onBridgeRewarded(Object adColonyAdObject, String name, HeliumError error) {
                // Pass Partner Error or Helium Error to Helium SDK
                partnerAdapterListener.onPartnerRewarded(heliumAd, name, error);
            }
        };
    }

    @Override
    public void show(final Ad heliumAd) {
        //Get a reference to your Ad Partners object from the Ad
        Object adColonyAdObject = adColonyAds.get(heliumAd);
        // Show the ad in the callback for both interstitial and rewarded ad
        if (adColonyAdObject != null) {
            try {
                if (!(Boolean) adapterClass.getDeclaredMethod("show", Object.class).invoke(adColonyAdObject, adColonyAdObject)) {
                    adColonyAds.remove(heliumAd);
                    partnerAdapterListener.onPartnerShowedAd(heliumAd, new HeliumError("onPartnerLoadedAdError", "AdColony SDK not ready", 7));
                }
            } catch (Exception e) {
                adColonyAds.remove(heliumAd);
                partnerAdapterListener.onPartnerShowedAd(heliumAd, new HeliumError("onPartnerLoadedAdError", "Missing AdColony SDK classes", 8));
            }
        } else {
            adColonyAds.remove(heliumAd);
            partnerAdapterListener.onPartnerShowedAd(heliumAd, new HeliumError("onPartnerShowedAd", "Placement was nulled on callback", 11));
        }
    }

    @Override
    public String extractPartnerPlacementName(String rawPartnerBid) {
        try {
            JSONObject partnerBid = new JSONObject(rawPartnerBid);
            return partnerBid.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0).getJSONObject("ext").getJSONObject("bidder").getJSONObject("helium").getString("placement_name");
        }catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void setGDPR(Integer subjectToGDPR){
        if(subjectToGDPR != -1) {
            try {
                adapterClass.getDeclaredMethod("setGDPR", Boolean.class).invoke(null, (subjectToGDPR == 1));
            } catch (Exception e){
                isReady = false;
            }
        }
    }

    /*
        Functions for passing lifecycle calls to the partner's SDK
     */

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
