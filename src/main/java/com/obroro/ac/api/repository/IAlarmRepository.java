package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JAlarm;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the alarms table.
 */
@Repository
public interface IAlarmRepository extends JpaRepository<JAlarm, Long>, JpaSpecificationExecutor {
    /**
     * Saves the viewed status.
     *
     * @param serialNumber The selected serial number.
     */
    @Modifying
    @Transactional
    @Query("UPDATE JAlarm a SET a.viewed = 1 WHERE a.serialNumber = :serialNumber")
    void saveViewedStatus(@Param("serialNumber") String serialNumber);

    /**
     * Deletes the alarms of a serial number.
     *
     * @param serialNumber The selected serial number.
     */
    @Modifying
    @Transactional
    void deleteBySerialNumber(String serialNumber);
}
