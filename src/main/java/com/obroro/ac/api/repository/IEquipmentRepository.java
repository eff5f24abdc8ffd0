package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JEquipment;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the equipments table.
 */
@Repository
public interface IEquipmentRepository extends JpaRepository<JEquipment, String>, JpaSpecificationExecutor {
    /**
     * Gets the total equipment by customer.
     *
     * @param customer The selected customer.
     * @return The total.
     */
    @Transactional(readOnly = true)
    long countByCustomer(JCustomer customer);

    /**
     * Counts the active equipment.
     *
     * @return The total.
     */
    @Transactional(readOnly = true)
    long countByActiveIsTrue();

    /**
     * Counts the equipment marked for display.
     *
     * @return The total.
     */
    @Transactional(readOnly = true)
    long countByViewIsTrue();
}
