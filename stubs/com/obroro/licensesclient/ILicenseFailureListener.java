// Stand-in for the licence client: called with the reason a verification was refused.
package com.obroro.licensesclient;

public interface ILicenseFailureListener {

    void onFailure(JLicenseFailure reason);
}
