package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JAlarm;
import com.obroro.ac.api.enums.EAlarmLevel;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * This interface declares methods to define alarm features.
 */
public interface IAlarmService {
    /**
     * Creates new alarms in the application.
     *
     * @param alarms The alarms read.
     */
    void create(List<JAlarm> alarms);

    /**
     * Gets all alarms to display in pagination with optional search from filters.
     *
     * @param serialNumber The selected serial number.
     * @param startDate    The selected start date.
     * @param endDate      The selected end date.
     * @param viewed       The viewed status.
     * @param level        The selected alarm level.
     * @param module       The typed module.
     * @param description  The typed description.
     * @param pageable     The page to be displayed.
     * @return The alarms found.
     */
    Page<JAlarm> readBySerialNumberAndFilters(String serialNumber, Date startDate, Date endDate, Boolean viewed,
                                              EAlarmLevel level, String module, String description, PageRequest pageable);

    /**
     * Updates the alarm viewed status.
     *
     * @param serialNumber The selected serial number.
     */
    void updateViewedStatus(String serialNumber);

    /**
     * Deletes the alarms of a serial number.
     *
     * @param serialNumber The selected serial number.
     */
    void deleteBySerialNumber(String serialNumber);
}
