package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JAlarmReport;

import java.util.Date;
import java.util.List;

/**
 * This interface declares methods to define report features.
 */
public interface IReportService {
    /**
     * Gets the alarms created between the given dates, sorted by date.
     *
     * @param startDate The selected start date.
     * @param endDate   The selected end date.
     * @return The alarms found.
     */
    List<JAlarmReport> readAllByReport(Date startDate, Date endDate);
}
