/*
 * Terms documents the app can show, each pairing a URL constant from ApiUrls, returned by getCode,
 * with the analytics page name returned by getPageName.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.api.ApiUrls;

public enum TermsType {
    /**
     * Both coaching entries share one page name, so their analytics events carry the same page.
     */
    H2_COACHING(ApiUrls.h2CoachingTosUrl, "Payment_Terms_Of_Service"),
    COACHING(ApiUrls.coachingTosUrl, "Payment_Terms_Of_Service"),
    SOMPO_TOS(ApiUrls.partnerTosUrl, "Northwind_Terms_Of_Use");

    String code;
    String pageName;

    TermsType(final String code, final String pageName) {
        this.code = code;
        this.pageName = pageName;
    }

    public String getCode() {
        return code;
    }

    public String getPageName() {
        return pageName;
    }
}
