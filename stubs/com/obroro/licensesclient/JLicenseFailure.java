// Stand-in for the licence client: the reason handed to the failure listener.
package com.obroro.licensesclient;

public class JLicenseFailure {

    private final String description;

    public JLicenseFailure(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
