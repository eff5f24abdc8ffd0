package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JCustomer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the customers table.
 */
@Repository
public interface ICustomerRepository extends JpaRepository<JCustomer, Long>, JpaSpecificationExecutor {
    /**
     * Saves the view status of the selected customers.
     *
     * @param view The view status.
     * @param ids  The selected ids.
     */
    @Modifying
    @Transactional
    @Query("UPDATE JCustomer c SET c.view = ?1 WHERE c.id IN (?2)")
    void saveViewStatus(Boolean view, List<Long> ids);

    /**
     * Counts the customers marked for display.
     *
     * @return The total.
     */
    @Transactional(readOnly = true)
    long countByViewIsTrue();
}
