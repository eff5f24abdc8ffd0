/*
 * Checks the alarm report over a time range, where each entry carries its equipment's alias.
 */
package com.obroro.ac.api;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.Instant;

import org.junit.jupiter.api.Test;

class JReportControllerTest extends JApiTest {

    @Test
    void alarmsInRangeWithEquipmentAliasByDate() throws Exception {
        equipment("SN-1", "Front door", null, true, true);
        equipment("SN-2", "Garage", null, true, true);
        alarm("SN-1", 30, "door", "Door forced", "2026-12-11T12:00:00Z", false);
        alarm("SN-2", 10, "power", "Power low", "2026-12-10T12:00:00Z", true);
        alarm("SN-1", 10, "door", "Door open", "2026-12-13T12:00:00Z", false);

        // The range covers the level 10 alarm of the second equipment and the level 30 alarm of
        // the first, while the third falls after the end. Entries come oldest first, and the
        // viewed alarm is still reported.
        mvc.perform(get("/api/v1/report/alarms?initialDate=" + Instant.parse("2026-12-10T00:00:00Z").toEpochMilli()
                        + "&finalDate=" + Instant.parse("2026-12-12T00:00:00Z").toEpochMilli()))
                .andExpect(jsonPath("$.data[*].alias", contains("Garage", "Front door")))
                .andExpect(jsonPath("$.data[*].level", contains("LOW", "HIGH")))
                .andExpect(jsonPath("$.data[*].module", contains("power", "door")));
    }
}
