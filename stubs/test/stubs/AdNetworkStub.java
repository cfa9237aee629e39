/*
 * Stand-in for an ad network: loads succeed, or fail when the placement id is empty; shows succeed;
 * destroying reports the ad closed. Its eCPM is the one it was made with.
 */
package stubs;

import android.content.Context;
import android.text.TextUtils;

import com.ly.child.ads.AdError;
import com.ly.core.ads.AdItemWrapper;
import com.ly.core.ads.AdParamImpl;

public class AdNetworkStub extends AdItemWrapper {
    private final int ecpm;

    public AdNetworkStub(String adType, String adPlacementId, int ecpm) {
        super(new AdParamImpl("AdNetworkStub", adType, "stub-app", "stub-key", adPlacementId));
        this.ecpm = ecpm;
    }

    @Override
    protected void load(Context context) {
        if (TextUtils.isEmpty(getAdPlacementId())) {
            onLoadFail(new AdError(2001, "no placement id"));
        } else {
            onLoadSuccess();
        }
    }

    @Override
    protected void show(Context context) {
        onShowSuccess();
    }

    @Override
    protected void destroy() {
        onClosed();
    }

    @Override
    public int getPreEcpm() {
        return ecpm;
    }
}
