// Stand-in for the licence client: called when a licence is granted, which never happens here.
package com.obroro.licensesclient;

public interface ILicenseSuccessListener {

    void onSuccess(JLicense license);
}
