// Stand-in for the licence client: no licence server can be reached from this build, so every
// verification is refused.
package com.obroro.licensesclient;

public class JLicenseAPI {

    public JLicenseService getLicenseService(String product) {
        return new JLicenseService(product);
    }
}
