// Stand-in for the ad SDK's mediation DFPExtras (ad services are not rebuilt): custom-event extras for the DFP request.
package com.garrotor.advert.mediation;

import android.os.Bundle;

public class DFPExtras {
    public static final String PARTNER_KEYWORD = "partnerKeyword";

    private String partnerKeyword;

    public void setPartnerKeyword(String partnerKeyword) {
        this.partnerKeyword = partnerKeyword;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PARTNER_KEYWORD, partnerKeyword);
        return bundle;
    }
}
