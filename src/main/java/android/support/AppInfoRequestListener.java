/*
 * Handles the app-info HTTP response. It clears the requesting flag and parses the result object
 * into the PromotionData held by CrossPromotion. It then fires HTTP_GET_APPINFO_END on the
 * EventBus and notifies the CrossPromotion listener. Each key is obtained from NetWorkHelper.log1.
 */
package android.support;

import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.qualalor.crosspromotion.CrossPromotion;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInfoRequestListener implements NetWorkListener {
	final CrossPromotion promotion;
	
	public AppInfoRequestListener(CrossPromotion promotion) {
		this.promotion = promotion;
	}
	
	@Override
	public final void onRequestSuccess(String response) {
		// The flag is cleared first, so it is reset even if the parsing below throws.
		CrossPromotion.resetRequesting(promotion);

		try {
			JSONObject body = new JSONObject(response);
			JSONObject result = body.getJSONObject("result");

			PromotionData manager = CrossPromotion.getController(promotion);

			// Each section has its own try, so a missing list or policy does not stop the fields
			// after it from being read.
			try {
				JSONArray data = result.getJSONArray(NetWorkHelper.log1(""));
				manager.parseAppList(data);
			} catch (Exception e) {
				
			}

			try {
				JSONObject policy = result.getJSONObject(NetWorkHelper.log1(""));
				manager.interval = policy.getInt(NetWorkHelper.log1(""));
			} catch (Exception e) {
				
			}

			try {
				// The server's boolean is stored as 1 or 0.
				manager.showPolicy = result.getBoolean(NetWorkHelper.log1("")) ? 1 : 0;
			} catch (Exception e) {
				
			}

			// This read has no try of its own. If it fails, the outer catch takes it, after the
			// fields above are already set.
			manager.displayCount = result.getInt(NetWorkHelper.log1(""));

		} catch (Exception e) {
			
		}
		// This runs even when the body failed to parse, so listeners get STATE_SUCCESS whenever
		// the request itself succeeded.
		EventBus.getInstance().dispatchEvent("HTTP_GET_APPINFO_END", new Event(RequestState.STATE_SUCCESS));

		if (CrossPromotion.getListenerFrom(promotion) != null) {
			CrossPromotion.getListenerFrom(promotion).requestDataSuccess();
		}
	}

	@Override
	public final void onRequestFailed(int errorCode, String message) {
		CrossPromotion.resetRequesting(promotion);
		
		EventBus.getInstance().dispatchEvent("HTTP_GET_APPINFO_END", new Event(RequestState.STATE_FAILURE));
		if (CrossPromotion.getListenerFrom(promotion) != null) {
			CrossPromotion.getListenerFrom(promotion).requestDataFailure(errorCode);
		}
	}
}
