/*
 * Checks the dashboard counts and the per-day alarm totals for the last week, using alarm times
 * relative to now.
 */
package com.obroro.ac.api;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

class JStatisticsControllerTest extends JApiTest {

    @Test
    void countsAndAlarmsPerDayOfTheLastWeek() throws Exception {
        long acme = customer("Acme Corp", true, null);
        customer("Globex Inc", false, null);
        equipment("SN-1", null, acme, true, true);
        equipment("SN-2", null, acme, true, false);
        equipment("SN-3", null, null, false, false);
        // Expected counts: three equipment rows, one visible and two active, and two customers,
        // one visible. The alarms give two today and one three days ago, while the nine-day-old
        // one falls outside the week. Days without alarms are absent, and days run oldest first.
        Instant now = Instant.now();
        alarm("SN-1", 10, "door", "Door open", now.toString(), false);
        alarm("SN-1", 10, "door", "Door open", now.toString(), false);
        alarm("SN-2", 10, "door", "Door open", now.minus(3, ChronoUnit.DAYS).toString(), false);
        alarm("SN-2", 10, "door", "Door open", now.minus(9, ChronoUnit.DAYS).toString(), false);

        mvc.perform(get("/api/v1/alarm"))
                .andExpect(jsonPath("$.data.totalEquipment").value(3))
                .andExpect(jsonPath("$.data.totalEquipmentView").value(1))
                .andExpect(jsonPath("$.data.totalEquipmentActive").value(2))
                .andExpect(jsonPath("$.data.totalCustomer").value(2))
                .andExpect(jsonPath("$.data.totalCustomerView").value(1))
                .andExpect(jsonPath("$.data.totalAlarmByWeek[*].date", contains(
                        LocalDate.now().minusDays(3).toString(), LocalDate.now().toString())))
                .andExpect(jsonPath("$.data.totalAlarmByWeek[*].total", contains(1, 2)));
    }
}
