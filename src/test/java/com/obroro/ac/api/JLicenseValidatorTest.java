/*
 * Runs the full context with the web filters left on, unlike the base class, and expects 402 for
 * both a GET and a POST. The POST has no body, so the refusal comes before any request validation.
 */
package com.obroro.ac.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class JLicenseValidatorTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void everyRequestIsRefusedWhileTheLicenceIsRefused() throws Exception {
        mvc.perform(get("/api/v1/tag")).andExpect(status().isPaymentRequired());
        mvc.perform(post("/api/v1/alarm")).andExpect(status().isPaymentRequired());
    }
}
