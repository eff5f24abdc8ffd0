package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JStatistic;

import java.util.List;

/**
 * This interface declares methods to define statistical features.
 */
public interface IStatisticService {
    /**
     * Gets the total alarm generated in the last 7 days.
     *
     * @return The total alarms by day.
     */
    List<JStatistic> countTotalAlarmByWeek();
}
