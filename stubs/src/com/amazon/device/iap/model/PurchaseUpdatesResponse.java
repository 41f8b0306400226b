/* Stand-in for Amazon IAP's answer to a purchase updates request: all held receipts in one page. */
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId mRequestId;
    private final UserData mUserData;
    private final RequestStatus mStatus;
    private final List<Receipt> mReceipts;

    public PurchaseUpdatesResponse(RequestId requestId, UserData userData, RequestStatus status,
            List<Receipt> receipts) {
        mRequestId = requestId;
        mUserData = userData;
        mStatus = status;
        mReceipts = receipts;
    }

    public RequestId getRequestId() {
        return mRequestId;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public RequestStatus getRequestStatus() {
        return mStatus;
    }

    public List<Receipt> getReceipts() {
        return mReceipts;
    }

    /**
     * Always false, so a caller's paging loop stops after one page, whereas Amazon's service can
     * split updates across pages.
     */
    public boolean hasMore() {
        return false;
    }
}
