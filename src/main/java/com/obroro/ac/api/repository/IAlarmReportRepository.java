package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JAlarmReport;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the alarms table.
 */
@Repository
public interface IAlarmReportRepository extends JpaRepository<JAlarmReport, Long> {
    /**
     * Gets the alarms created between the given dates, sorted by date.
     *
     * @param startDate The selected start date.
     * @param endDate   The selected end date.
     * @return The alarms found.
     */
    @Transactional(readOnly = true)
    @Query(value = "SELECT a.id, e._alias, a.serial_number, a._level, a.created, a._module, a.description FROM alarms a JOIN equipments e ON a.serial_number = e.serial_number WHERE a.created BETWEEN ?1 AND ?2 ORDER BY a.created",
            nativeQuery = true)
    List<JAlarmReport> findAllByReport(Date startDate, Date endDate);
}
