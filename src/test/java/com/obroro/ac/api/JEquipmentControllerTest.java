/*
 * Covers the equipment endpoints: reads, and the list of equipment without a customer. It also
 * covers update with association and its removal, deletion together with the alarms, and alarm
 * search within a time range with marking as viewed. The backup files kept per serial number under
 * the base class's backup path are tested too. Each test seeds rows through the base-class helpers
 * and checks replies by JSON path or tables by JDBC.
 */
package com.obroro.ac.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

class JEquipmentControllerTest extends JApiTest {

    /**
     * Both bounds are sent as epoch milliseconds and span two days from midnight UTC, for the
     * alarm search of SN-1.
     */
    private static final String SEARCH = "/api/v1/equipment/SN-1/alarms?initialDate=" + Instant.parse("2026-12-10T00:00:00Z").toEpochMilli()
            + "&finalDate=" + Instant.parse("2026-12-12T00:00:00Z").toEpochMilli();

    @Test
    void readEquipmentAndUnassociatedList() throws Exception {
        long acme = customer("Acme Corp", true, null);
        equipment("SN-1", "Front door", null, false, false);
        equipment("SN-2", "Back door", null, false, false);
        equipment("SN-3", "Garage door", acme, true, true);

        mvc.perform(get("/api/v1/equipment/SN-3")).andExpect(status().isOk()).andExpect(jsonPath("$.data.alias").value("Garage door"));
        // An unknown serial number gives 404 on read, whereas update and delete below answer 400.
        mvc.perform(get("/api/v1/equipment/SN-9")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.messages", contains("Equipment not found: SN-9")));
        // Only the two rows without a customer are listed; SN-3 belongs to a customer.
        mvc.perform(get("/api/v1/equipment/unassociated?ord=serialNumber&dir=asc"))
                .andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-1", "SN-2")));
        mvc.perform(get("/api/v1/equipment/unassociated?alias=Back")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-2")));
        mvc.perform(get("/api/v1/equipment/unassociated?serialNumber=SN-1")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-1")));
    }

    @Test
    void updateAndAssociateThenRemoveAssociation() throws Exception {
        long acme = customer("Acme Corp", true, null);
        equipment("SN-1", null, null, false, false);
        // The creation time is pinned so that the reply to the update can show it was kept rather
        // than reset.
        jdbc.update("UPDATE equipments SET created = '2026-01-01 12:00:00'");
        String body = "{\"alias\":\"Front door\",\"description\":\"Main entrance\",\"externalLink\":\"http://localhost/sn-1\","
                + "\"active\":true,\"view\":true,\"tag\":\"north,door\",\"customerId\":" + acme + "}";

        send(put("/api/v1/equipment/SN-1"), body).andExpect(status().isOk()).andExpect(jsonPath("$.data.alias").value("Front door"))
                .andExpect(jsonPath("$.data.created").value(startsWith("2026-01-01")));
        assertThat(jdbc.queryForMap("SELECT _alias, active, _view, tag, customer_id FROM equipments WHERE serial_number = ?", "SN-1"))
                .containsEntry("_alias", "Front door").containsEntry("active", true).containsEntry("_view", true)
                .containsEntry("tag", "north,door").containsEntry("customer_id", acme);
        // The equipment's comma-separated tag list becomes one tags row per name.
        assertThat(jdbc.queryForList("SELECT _name FROM tags ORDER BY _name", String.class)).containsExactly("door", "north");

        send(put("/api/v1/equipment/SN-9"), body).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Invalid equipment serial number: SN-9")));
        // The same body, with the customer id swapped for one that does not exist.
        send(put("/api/v1/equipment/SN-1"), body.replace("\"customerId\":" + acme, "\"customerId\":999")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Invalid customer id: 999")));
        send(put("/api/v1/equipment/SN-1"), "{\"active\":true,\"view\":true}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Customer id is required")));

        // Removing the association makes the equipment inactive, hidden and without a customer,
        // the same state an unknown serial number gets when it first sends alarms.
        mvc.perform(delete("/api/v1/equipment/SN-1/association")).andExpect(status().isOk());
        assertThat(jdbc.queryForMap("SELECT active, _view, customer_id FROM equipments WHERE serial_number = ?", "SN-1"))
                .containsEntry("active", false).containsEntry("_view", false).containsEntry("customer_id", null);
        mvc.perform(delete("/api/v1/equipment/SN-9/association")).andExpect(status().isBadRequest());
    }

    @Test
    void deleteEquipmentWithItsAlarms() throws Exception {
        equipment("SN-1", null, null, true, true);
        equipment("SN-2", null, null, true, true);
        alarm("SN-1", 10, "door", "Door open", "2026-12-11T10:00:00Z", false);
        alarm("SN-2", 10, "door", "Door open", "2026-12-11T10:00:00Z", false);

        // Deleting SN-1 also removes its alarm, while SN-2 and its alarm stay; the reply carries
        // the removed equipment.
        mvc.perform(delete("/api/v1/equipment/SN-1")).andExpect(status().isOk()).andExpect(jsonPath("$.data.serialNumber").value("SN-1"));
        mvc.perform(delete("/api/v1/equipment/SN-9")).andExpect(status().isBadRequest());
        assertThat(jdbc.queryForList("SELECT serial_number FROM equipments", String.class)).containsExactly("SN-2");
        assertThat(jdbc.queryForList("SELECT serial_number FROM alarms", String.class)).containsExactly("SN-2");
    }

    @Test
    void searchAlarmsAndMarkThemViewed() throws Exception {
        equipment("SN-1", null, null, true, true);
        equipment("SN-2", null, null, true, true);
        // With the range running from the start instant to two days later, SN-1's unviewed alarms
        // at the start, the middle and the end all count. The one a millisecond after the end does
        // not. The level 20 alarm is viewed, and the last alarm has another serial number.
        alarm("SN-1", 10, "door", "Door open", "2026-12-10T00:00:00Z", false);
        alarm("SN-1", 30, "door", "Door forced open", "2026-12-11T00:00:00Z", false);
        alarm("SN-1", 30, "power", "Power off", "2026-12-12T00:00:00Z", false);
        alarm("SN-1", 30, "door", "Door forced", "2026-12-12T00:00:00.001Z", false);
        alarm("SN-1", 20, "door", "Door open", "2026-12-11T00:00:00Z", true);
        alarm("SN-2", 30, "door", "Door open", "2026-12-11T00:00:00Z", false);

        // both ends of the range are included, the newest first
        mvc.perform(get(SEARCH + "&viewed=false")).andExpect(jsonPath("$.data.content[*].description",
                contains("Power off", "Door forced open", "Door open")));
        mvc.perform(get(SEARCH + "&viewed=true")).andExpect(jsonPath("$.data.content[*].level", contains("MEDIUM")));
        // The level and module filters together leave only the HIGH door alarm inside the range:
        // Power off has another module and Door forced lies past the end.
        mvc.perform(get(SEARCH + "&viewed=false&level=HIGH&module=door")).andExpect(jsonPath("$.data.content[*].description", contains("Door forced open")));
        // description matches open in both door texts but not in Power off; sorted ascending,
        // level 10 (LOW) comes before 30 (HIGH).
        mvc.perform(get(SEARCH + "&viewed=false&description=open&ord=level&dir=asc"))
                .andExpect(jsonPath("$.data.content[*].level", contains("LOW", "HIGH")));

        mvc.perform(put("/api/v1/equipment/SN-1/alarms/viewed")).andExpect(status().isOk()).andExpect(jsonPath("$.data").value("ok"));
        // Every SN-1 alarm is marked, even the one outside the search range, so only the SN-2
        // alarm stays unviewed.
        assertThat(jdbc.queryForList("SELECT serial_number FROM alarms WHERE viewed IS false", String.class)).containsExactly("SN-2");
        mvc.perform(put("/api/v1/equipment/SN-9/alarms/viewed")).andExpect(status().isBadRequest());
    }

    @Test
    void backupsListDownloadAndDelete() throws Exception {
        Path folder = Path.of("target/test-backup/SN-1");
        // The folder is rebuilt from scratch so earlier runs leave no files behind; the old
        // subfolder checks that directories are not listed.
        FileSystemUtils.deleteRecursively(folder);
        Files.createDirectories(folder.resolve("old"));
        Files.writeString(folder.resolve("2026-12-01.bak"), "first");
        Files.writeString(folder.resolve("2026-12-02.bak"), "second");

        mvc.perform(get("/api/v1/equipment/SN-1/backup")).andExpect(jsonPath("$.data", contains("2026-12-02.bak", "2026-12-01.bak")));
        // The download answers with the raw file content, not a JResponse wrapper.
        mvc.perform(get("/api/v1/equipment/SN-1/backup/2026-12-01.bak")).andExpect(status().isOk()).andExpect(content().string("first"));
        mvc.perform(delete("/api/v1/equipment/SN-1/backup/2026-12-01.bak")).andExpect(status().isOk());
        assertThat(folder.resolve("2026-12-01.bak")).doesNotExist();
        // A serial number with no backup folder lists nothing instead of failing.
        mvc.perform(get("/api/v1/equipment/SN-2/backup")).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void backupsOutsideTheBackupPathOrMissingAreRefused() throws Exception {
        Files.createDirectories(Path.of("target/test-backup/SN-1"));
        File secret = new File("target/secret.txt");
        Files.writeString(secret.toPath(), "secret");

        // URI.create keeps %2F as written; the string form would be treated as a URI template and
        // the percent sign would be encoded.
        mvc.perform(get(URI.create("/api/v1/equipment/SN-1/backup/..%2F..%2Fsecret.txt"))).andExpect(status().isBadRequest());
        mvc.perform(delete(URI.create("/api/v1/equipment/SN-1/backup/..%2F..%2Fsecret.txt"))).andExpect(status().isBadRequest());
        assertThat(secret).exists();
        // Here the traversal is in the serial number: target/test-backup/../../src resolves to the
        // project's src folder, whose content must not be listed.
        mvc.perform(get(URI.create("/api/v1/equipment/..%2F..%2Fsrc/backup"))).andExpect(jsonPath("$.data").isEmpty());
        mvc.perform(get("/api/v1/equipment/SN-1/backup/missing.bak")).andExpect(status().isBadRequest());
        mvc.perform(delete("/api/v1/equipment/SN-1/backup/missing.bak")).andExpect(status().isBadRequest());
    }
}
