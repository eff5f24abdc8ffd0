/*
 * Posts alarm packages to the alarm endpoint and checks the outcome straight in the database
 * through the JDBC template. The tests cover a stored alarm, refusal of unknown or inactive
 * equipment, and validation messages. Each package is a serial number plus a JSON array of alarms,
 * built by alarmPackage.
 */
package com.obroro.ac.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;

class JAlarmControllerTest extends JApiTest {

    /**
     * The level is sent as a name and the nested content object as JSON; the first test expects
     * HIGH to be stored as 30 and content to be kept as its JSON text.
     */
    private static final String ALARM = "{\"level\":\"HIGH\",\"module\":\"door\",\"description\":\"Door open\","
            + "\"content\":{\"sensor\":\"3\"},\"time\":\"2026-12-16T10:00:00.000+00:00\"}";

    /**
     * Plain concatenation with no escaping, so the serial number and alarm texts passed in must
     * not contain quotes or backslashes.
     */
    private String alarmPackage(String serialNumber, String alarms) {
        return "{\"serialNumber\":\"" + serialNumber + "\",\"alarms\":[" + alarms + "]}";
    }

    @Test
    void activeEquipmentAlarmsAreSaved() throws Exception {
        equipment("SN-1", null, null, true, false);

        send(post("/api/v1/alarm"), alarmPackage("SN-1", ALARM)).andExpect(status().isOk());

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM alarms WHERE serial_number = ?", "SN-1");
        assertThat(row).containsEntry("_level", 30).containsEntry("_module", "door")
                .containsEntry("content", "{\"sensor\":\"3\"}").containsEntry("viewed", false);
    }

    @Test
    void unknownOrInactiveEquipmentIsNotAllowed() throws Exception {
        // An unknown serial number is refused with 400 but is still inserted into equipments:
        // inactive, hidden and without a customer.
        send(post("/api/v1/alarm"), alarmPackage("SN-NEW", ALARM))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.messages[0]").value("Equipment not allowed"));
        assertThat(jdbc.queryForMap("SELECT active, _view, customer_id FROM equipments WHERE serial_number = ?", "SN-NEW"))
                .containsEntry("active", false).containsEntry("_view", false).containsEntry("customer_id", null);

        // the equipment registered above is inactive, so its next package is refused too
        send(post("/api/v1/alarm"), alarmPackage("SN-NEW", ALARM)).andExpect(status().isBadRequest());
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM alarms", Long.class)).isZero();
    }

    @Test
    void invalidPackageAnswersEachValidationMessage() throws Exception {
        equipment("SN-1", null, null, true, false);

        // A module of 51 characters is one over the limit, level is missing and description is
        // empty; all three messages come back in one reply, in no fixed order.
        send(post("/api/v1/alarm"), alarmPackage("SN-1", "{\"module\":\"" + "m".repeat(51) + "\",\"description\":\"\",\"time\":\"2026-12-16T10:00:00.000+00:00\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", containsInAnyOrder("Level is required", "Description can't be empty",
                        "Module must be contain a maximum of 50 characters")));
        // A serial number of one space counts as empty, and an empty alarms array is refused as
        // well.
        send(post("/api/v1/alarm"), "{\"serialNumber\":\" \",\"alarms\":[]}")
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", containsInAnyOrder("Serial number can't be empty", "Alarms can't be empty")));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM alarms", Long.class)).isZero();
    }
}
