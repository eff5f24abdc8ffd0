// Stand-in for the licence client: it opens no connection, holds no key and always refuses.
package com.obroro.licensesclient;

public class JLicenseService {

    private final String product;

    JLicenseService(String product) {
        this.product = product;
    }

    /**
     * Never calls the success listener: the failure listener gets the refusal at once.
     */
    public void scheduleVerification(String licenseId, ILicenseSuccessListener success, ILicenseFailureListener failure) {
        failure.onFailure(new JLicenseFailure("No licence server is available for " + product + " (licence " + licenseId + ")"));
    }
}
