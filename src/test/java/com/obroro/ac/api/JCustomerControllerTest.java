/*
 * Exercises the customer endpoints end to end. It covers create and update with their tag
 * bookkeeping, refusals, single reads and filtered pages, page size, and visibility flags with the
 * per-customer level dashboard. It also covers deletion guarded by equipment and the listings of a
 * customer's equipment. Setup creates customers through the API and equipment and alarms by direct
 * SQL, and the checks read the tables back through JDBC.
 */
package com.obroro.ac.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class JCustomerControllerTest extends JApiTest {

    @Test
    void createAndUpdateACustomer() throws Exception {
        send(post("/api/v1/customer"), "{\"name\":\"Acme Corp\",\"view\":true,\"tag\":\"north,vip\"}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.name").value("Acme Corp"));
        // Only one customer exists after the table cleanup, so the id can be read without a
        // filter.
        long id = jdbc.queryForObject("SELECT id FROM customers", Long.class);

        send(put("/api/v1/customer/" + id), "{\"name\":\"Acme Limited\",\"view\":false,\"tag\":\"vip,south\"}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.id").value(id));
        assertThat(jdbc.queryForMap("SELECT _name, _view, tag FROM customers WHERE id = ?", id))
                .containsEntry("_name", "Acme Limited").containsEntry("_view", false).containsEntry("tag", "vip,south");
        // Tags from the create are kept and the update adds south; vip is named both times but
        // stored once, which gives three rows.
        assertThat(jdbc.queryForList("SELECT _name FROM tags ORDER BY _name", String.class)).containsExactly("north", "south", "vip");
    }

    @Test
    void customerWithoutTagRecordsNoTag() throws Exception {
        send(post("/api/v1/customer"), "{\"name\":\"Acme Corp\",\"view\":true}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.name").value("Acme Corp"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM tags", Long.class)).isZero();
    }

    @Test
    void createAndUpdateAreRefused() throws Exception {
        // Three characters is below the five-character minimum; the PUT to an unknown id answers
        // 400, not 404, and the zero count shows that neither request wrote a row.
        send(post("/api/v1/customer"), "{\"name\":\"Acm\",\"view\":true}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Name must be contain between 5 and 255 characters")));
        send(put("/api/v1/customer/999"), "{\"name\":\"Acme Corp\",\"view\":true}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Invalid customer id: 999")));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM customers", Long.class)).isZero();
    }

    @Test
    void readAndSearchCustomers() throws Exception {
        long acme = customer("Acme Corp", true, "north");
        customer("Acme Labs", false, "south");
        customer("Globex Inc", true, "north");

        mvc.perform(get("/api/v1/customer/" + acme)).andExpect(status().isOk()).andExpect(jsonPath("$.data.tag").value("north"));
        mvc.perform(get("/api/v1/customer/999")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.data").value(nullValue()));
        // Name matches by substring, and with no ord given the customer created later comes first.
        mvc.perform(get("/api/v1/customer?name=Acme")).andExpect(jsonPath("$.data.content[*].name", contains("Acme Labs", "Acme Corp")));
        mvc.perform(get("/api/v1/customer?name=Acme&ord=name&dir=asc")).andExpect(jsonPath("$.data.content[*].name", contains("Acme Corp", "Acme Labs")));
        // view=true drops the hidden customer and nor matches north by substring; the two matches
        // again come newest first.
        mvc.perform(get("/api/v1/customer?view=true&tag=nor")).andExpect(jsonPath("$.data.content[*].name", contains("Globex Inc", "Acme Corp")));
        // The filters are combined with AND: the only south customer is hidden, so nothing
        // matches.
        mvc.perform(get("/api/v1/customer?name=Acme&view=true&tag=south")).andExpect(jsonPath("$.data.totalElements").value(0));
    }

    @Test
    void customerPagesHavePageSize() throws Exception {
        for (int i = 10; i < 21; i++) {
            customer("Customer " + i, true, null);
        }
        // Pages are zero-based and hold ten rows: newest first puts Customer 20 down to Customer
        // 11 on page 0, which leaves only Customer 10 on page 1.
        mvc.perform(get("/api/v1/customer?pag=1")).andExpect(jsonPath("$.data.totalElements").value(11))
                .andExpect(jsonPath("$.data.content[*].name", contains("Customer 10")));
    }

    @Test
    void viewFlagsAndDashboard() throws Exception {
        // Four hidden customers: the first gets one visible equipment, the second gets one visible
        // and one hidden equipment, the third gets none, and the fourth is never made visible.
        long acme = customer("Acme Corp", false, null);
        long globex = customer("Globex Inc", false, null);
        long initech = customer("Initech Co", false, null);
        customer("Hidden Co", false, null);
        equipment("SN-1", null, acme, true, true);
        equipment("SN-2", null, globex, true, true);
        equipment("SN-3", null, globex, true, false);
        alarm("SN-1", 10, "door", "Door open", "2026-12-16T10:00:00Z", false);
        alarm("SN-1", 30, "door", "Door forced", "2026-12-16T10:00:00Z", true);
        alarm("SN-2", 20, "power", "Power low", "2026-12-16T10:00:00Z", false);
        alarm("SN-3", 30, "power", "Power off", "2026-12-16T10:00:00Z", false);

        // Expected levels: the second customer is MEDIUM from the unviewed 20 on its visible
        // equipment, and the 30 on its hidden equipment is ignored. The first customer is LOW from
        // its unviewed 10, with its viewed 30 ignored. The third customer is null because it has
        // no equipment. The listing comes highest level first and leaves out the fourth customer,
        // which is still hidden.
        send(put("/api/v1/customer/view"), "{\"customerIds\":[" + acme + "," + globex + "," + initech + "],\"view\":true}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value("ok"));

        // viewed alarms and hidden equipment do not count towards the level
        mvc.perform(get("/api/v1/customer/view"))
                .andExpect(jsonPath("$.data[*].name", contains("Globex Inc", "Acme Corp", "Initech Co")))
                .andExpect(jsonPath("$.data[*].maxLevel", contains("MEDIUM", "LOW", null)));
        send(put("/api/v1/customer/view"), "{\"customerIds\":[],\"view\":true}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("Customer ids can't be empty")));
    }

    @Test
    void deleteACustomer() throws Exception {
        long acme = customer("Acme Corp", true, null);
        long globex = customer("Globex Inc", true, null);
        equipment("SN-1", null, globex, true, true);

        // A customer with associated equipment cannot be deleted and an unknown id gives 400; a
        // successful delete returns the removed customer and leaves only the other row.
        mvc.perform(delete("/api/v1/customer/" + globex)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", contains("There is equipments associated with this customer")));
        mvc.perform(delete("/api/v1/customer/999")).andExpect(status().isBadRequest());
        mvc.perform(delete("/api/v1/customer/" + acme)).andExpect(status().isOk()).andExpect(jsonPath("$.data.name").value("Acme Corp"));
        assertThat(jdbc.queryForList("SELECT _name FROM customers", String.class)).containsExactly("Globex Inc");
    }

    @Test
    void equipmentOfACustomer() throws Exception {
        // The first customer gets three equipment rows: active and visible, inactive but visible,
        // and active but hidden with tag vip. The fourth row belongs to the other customer and
        // must never appear in these listings.
        long acme = customer("Acme Corp", true, null);
        long globex = customer("Globex Inc", true, null);
        equipment("SN-1", "Front door", acme, true, true);
        equipment("SN-2", "Back door", acme, false, true);
        equipment("SN-3", "Garage", acme, true, false);
        equipment("SN-4", "Front gate", globex, true, true);
        // The equipment helper has no tag parameter, so the tag is set by SQL.
        jdbc.update("UPDATE equipments SET tag = ? WHERE serial_number = ?", "vip", "SN-3");
        alarm("SN-1", 10, "door", "Door open", "2026-12-16T10:00:00Z", false);
        alarm("SN-1", 20, "door", "Door open", "2026-12-16T10:00:00Z", false);
        alarm("SN-1", 30, "door", "Door forced", "2026-12-16T10:00:00Z", true);
        alarm("SN-3", 30, "power", "Power off", "2026-12-16T10:00:00Z", false);

        String equipments = "/api/v1/customer/" + acme + "/equipments";
        mvc.perform(get(equipments)).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-3", "SN-1", "SN-2")));
        // alias matches door in both door aliases but not in Garage; ord and dir sort the result
        // ascending by serial number.
        mvc.perform(get(equipments + "?alias=door&ord=serialNumber&dir=asc")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-1", "SN-2")));
        mvc.perform(get(equipments + "?serialNumber=SN-2")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-2")));
        // Only SN-1 is both active and visible: SN-2 is inactive and SN-3 is hidden.
        mvc.perform(get(equipments + "?active=true&view=true")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-1")));
        mvc.perform(get(equipments + "?tag=vi")).andExpect(jsonPath("$.data.content[*].serialNumber", contains("SN-3")));

        // The view listing keeps visible equipment only. SN-1 is MEDIUM from its unviewed 10 and
        // 20, with the viewed 30 ignored, and has a count of 2; SN-2 has no alarms, so it gets
        // null and 0.
        mvc.perform(get(equipments + "/view"))
                .andExpect(jsonPath("$.data[*].serialNumber", contains("SN-1", "SN-2")))
                .andExpect(jsonPath("$.data[*].maxLevel", contains("MEDIUM", null)))
                .andExpect(jsonPath("$.data[*].alarms", contains(2, 0)));
    }
}
