package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JEquipment;
import com.obroro.ac.api.domain.JEquipmentView;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * This interface declares methods to define equipment features.
 */
public interface IEquipmentService {
    /**
     * Creates an equipment in the application.
     *
     * @param equipment The selected equipment.
     * @return The created equipment.
     */
    JEquipment create(JEquipment equipment);

    /**
     * Gets equipment by serial number.
     *
     * @param serialNumber The selected serial number.
     * @return The equipment found.
     */
    Optional<JEquipment> readById(String serialNumber);

    /**
     * Gets all equipment to display in the pagination with optional search from filters.
     *
     * @param customerId   The selected customer.
     * @param serialNumber The typed serial number.
     * @param alias        The typed alias.
     * @param active       The active status.
     * @param view         The view status.
     * @param tag          The typed tag.
     * @param pageable     The page to be displayed.
     * @return The equipment found.
     */
    Page<JEquipment> readAllByCustomerIdAndFilters(Long customerId, String serialNumber, String alias, Boolean active,
                                                   Boolean view, String tag, PageRequest pageable);

    /**
     * Gets all equipment without customer to display in pagination with optional search by alias and serial number.
     *
     * @param serialNumber The typed serial number
     * @param alias        The typed alias
     * @param pageable     The page to be displayed.
     * @return The equipment found.
     */
    Page<JEquipment> readAllByCustomerIsNullAndFilters(String serialNumber, String alias, PageRequest pageable);

    /**
     * Gets all active equipment sorted by alarm severity level for a specific customer.
     *
     * @param customerId The selected customer.
     * @return The equipment found.
     */
    List<JEquipmentView> readAllByViewIsTrue(Long customerId);

    /**
     * Updates an equipment in the application.
     *
     * @param equipment The selected equipment.
     * @return The updated equipment.
     */
    JEquipment update(JEquipment equipment);

    /**
     * Deletes an equipment in the application.
     *
     * @param serialNumber The selected serial number.
     */
    void delete(String serialNumber);

    /**
     * Deletes an equipment association.
     *
     * @param equipment The selected equipment.
     * @return The equipment without customer.
     */
    JEquipment deleteAssociation(JEquipment equipment);

    /**
     * Gets the total equipment by customer.
     *
     * @param customer The selected customer.
     * @return The total.
     */
    long countByCustomer(JCustomer customer);

    /**
     * Counts all equipment.
     *
     * @return The total.
     */
    long count();

    /**
     * Counts the equipment marked for display.
     *
     * @return The total.
     */
    long countByViewIsTrue();

    /**
     * Counts the active equipment.
     *
     * @return The total.
     */
    long countByActiveIsTrue();
}
