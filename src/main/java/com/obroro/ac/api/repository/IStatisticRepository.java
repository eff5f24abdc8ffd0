package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JStatistic;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the alarms table for statistical purposes.
 */
@Repository
public interface IStatisticRepository extends JpaRepository<JStatistic, Long> {
    /**
     * Gets the total alarm generated in the last 7 days.
     *
     * @return The total alarms by day.
     */
    @Transactional(readOnly = true)
    @Query(value = "SELECT DATE(created) AS date, count(*) AS total FROM alarms WHERE created >= (CURDATE() - INTERVAL 6 DAY) GROUP BY DATE(created)",
            nativeQuery = true)
    List<JStatistic> findTotalAlarmByWeek();
}
