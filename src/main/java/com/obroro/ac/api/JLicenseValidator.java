/*
 * Blocks every HTTP request unless a license check has succeeded. init registers a success
 * callback and a failure callback with the license service. These callbacks are the only code that
 * writes licenseUnLocked and failureReason, and doFilterInternal reads both fields on each
 * request. Until either callback has run, the flag stays false, so requests are answered with 402
 * and a null reason.
 */
package com.obroro.ac.api;

import com.obroro.licensesclient.ILicenseFailureListener;
import com.obroro.licensesclient.ILicenseSuccessListener;
import com.obroro.licensesclient.JLicenseAPI;
import com.obroro.licensesclient.JLicenseService;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class JLicenseValidator extends OncePerRequestFilter {

    private boolean licenseUnLocked = false;
    private String failureReason;

    private static final Logger log = LoggerFactory.getLogger(JLicenseValidator.class);

    @PostConstruct
    private void init() {
        JLicenseAPI licenseServer = new JLicenseAPI();

        JLicenseService licService = licenseServer.getLicenseService("com.obroro.ac.api");
        ILicenseSuccessListener success = license -> {
            // Unlocking needs a quantity of at least one. A success with quantity zero still
            // blocks requests, but it clears the reason to an empty string.
            licenseUnLocked = license.getQuantity() > 0;
            failureReason = "";
            log.info("License OK");
        };
        ILicenseFailureListener failure = failReason -> {
            licenseUnLocked = false;
            failureReason = failReason.getDescription();
            log.info("License failure: {}", failReason.getDescription());
        };
        // The product code and both callbacks are handed to the service here. From then on, only
        // the callbacks update the state that the filter checks.
        licService.scheduleVerification("00015", success, failure);
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) {
        try {
            if (licenseUnLocked) {
                filterChain.doFilter(request, response);
            } else {
                // The request stops here and never reaches the rest of the chain. The 402 carries
                // the last failure description: empty after a zero-quantity success, null before
                // any callback.
                response.sendError(HttpServletResponse.SC_PAYMENT_REQUIRED, failureReason);
            }
        } catch (IOException | ServletException e) {
            // I/O and servlet errors from the chain or from sendError are logged and not rethrown.
            // The request ends with whatever response state already exists.
            log.warn("Internal HTTP filter error: {}", e);
        }
    }
}
