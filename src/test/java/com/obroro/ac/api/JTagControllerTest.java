/*
 * Creates one customer with two tags and expects the tag endpoint to list both names, in any
 * order, with an empty message list.
 */
package com.obroro.ac.api;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class JTagControllerTest extends JApiTest {

    @Test
    void everyRecordedTag() throws Exception {
        customer("Acme Corp", true, "north,vip");

        mvc.perform(get("/api/v1/tag"))
                .andExpect(jsonPath("$.data[*].name", containsInAnyOrder("north", "vip")))
                .andExpect(jsonPath("$.messages", empty()));
    }
}
