package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JCustomerView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the customers table sorted by severity level.
 */
@Repository
public interface ICustomerViewRepository extends JpaRepository<JCustomerView, Long> {
    /**
     * Gets all active customers sorted by the maximum severity level of each one.
     *
     * @return The customers found.
     */
    @Transactional(readOnly = true)
    @Query(value = "SELECT c.id, c._name, IFNULL(l.max_level,0) AS max_level FROM (SELECT e.customer_id, MAX(a._level) AS max_level FROM equipments e JOIN alarms a ON e.serial_number = a.serial_number WHERE e._view IS true AND a.viewed IS false GROUP BY e.customer_id) AS l RIGHT JOIN customers c ON l.customer_id = c.id WHERE c._view IS true ORDER BY max_level DESC, _name ASC",
            nativeQuery = true)
    List<JCustomerView> findAllByMaxLevel();
}
