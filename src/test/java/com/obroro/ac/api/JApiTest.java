/*
 * Gives the integration tests a shared MockMvc and JdbcTemplate, and empties the four tables
 * before each test. Its helpers create rows either through the API (customer) or by direct SQL
 * (equipment, alarm). The backup.path property points backups at a folder under target, which the
 * equipment tests fill.
 */
package com.obroro.ac.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import java.sql.Timestamp;
import java.time.Instant;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Base of the job tests: requests go behind the licence filter to the controllers, against the
 * MariaDB that mariadb.sh starts, with the tables emptied before each test.
 */
@SpringBootTest(properties = "backup.path=target/test-backup")
@AutoConfigureMockMvc(addFilters = false)
public abstract class JApiTest {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void cleanTables() {
        // Alarms and equipment are deleted before customers, so rows that point to others by
        // serial number or customer_id are gone before the rows they point to.
        jdbc.update("DELETE FROM alarms");
        jdbc.update("DELETE FROM equipments");
        jdbc.update("DELETE FROM customers");
        jdbc.update("DELETE FROM tags");
    }

    protected ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    protected long customer(String name, boolean view, String tag) throws Exception {
        // The customer goes through the create endpoint, so its tags are recorded the way the
        // controller records them; the JSON is concatenated without escaping, and the tag key is
        // left out when tag is null.
        String body = send(post("/api/v1/customer"), "{\"name\":\"" + name + "\",\"view\":" + view
                + (tag == null ? "" : ",\"tag\":\"" + tag + "\"") + "}").andReturn().getResponse().getContentAsString();
        // JsonPath returns the id as a Number whose boxed type depends on its size, so the value
        // is widened through Number.
        return ((Number) JsonPath.read(body, "$.data.id")).longValue();
    }

    protected void equipment(String serialNumber, String alias, Long customerId, boolean active, boolean view) {
        jdbc.update("INSERT INTO equipments (serial_number, _alias, active, _view, created, customer_id) VALUES (?, ?, ?, ?, NOW(), ?)",
                serialNumber, alias, active, view, customerId);
    }

    protected void alarm(String serialNumber, int level, String module, String description, String created, boolean viewed) {
        // created must be an ISO-8601 instant, for example one ending in Z, or Instant.parse
        // throws; level is the raw stored number, and the database sets received.
        jdbc.update("INSERT INTO alarms (serial_number, _level, _module, description, created, received, viewed) VALUES (?, ?, ?, ?, ?, NOW(), ?)",
                serialNumber, level, module, description, Timestamp.from(Instant.parse(created)), viewed);
    }
}
