package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JEquipmentView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the equipments table sorted by severity level.
 */
@Repository
public interface IEquipmentViewRepository extends JpaRepository<JEquipmentView, String> {
    /**
     * Gets all active equipments sorted by the maximum severity level of each one for a specific customer.
     *
     * @param customerId The selected customer.
     * @return The equipments found.
     */
    @Transactional(readOnly = true)
    @Query(value = "SELECT e.serial_number, e._alias, IFNULL(a.max_level,0) AS max_level, IFNULL(a.alarms,0) AS alarms FROM (SELECT serial_number, _alias, customer_id FROM equipments WHERE customer_id = ?1 AND _view IS true) AS e LEFT JOIN (SELECT serial_number, MAX(_level) AS max_level, COUNT(*) AS alarms FROM alarms WHERE viewed IS false GROUP BY serial_number) AS a ON e.serial_number = a.serial_number ORDER BY max_level DESC, _alias ASC",
            nativeQuery = true)
    List<JEquipmentView> findAllByViewIsTrue(Long customerId);
}
