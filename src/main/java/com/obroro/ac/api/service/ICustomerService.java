package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JCustomerView;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * This interface declares methods to define customer features.
 */
public interface ICustomerService {
    /**
     * Creates a customer in the application.
     *
     * @param customer The selected customer.
     * @return The created customer.
     */
    JCustomer create(JCustomer customer);

    /**
     * Gets customer by id.
     *
     * @param id The selected id.
     * @return The customer found.
     */
    Optional<JCustomer> readById(Long id);

    /**
     * Gets all customers to display in the pagination with optional search from filters.
     *
     * @param name     The typed name.
     * @param view     The view status.
     * @param tag      The typed tag.
     * @param pageable The page to be displayed.
     * @return The customers found.
     */
    Page<JCustomer> readAllByFilters(String name, Boolean view, String tag, PageRequest pageable);

    /**
     * Gets all active customers sorted by the maximum severity level of each one.
     *
     * @return The customers found.
     */
    List<JCustomerView> readAllByMaxLevel();

    /**
     * Updates a customer in the application.
     *
     * @param customer The selected customer.
     * @return The updated customer.
     */
    JCustomer update(JCustomer customer);

    /**
     * Saves the view status of the selected customers.
     *
     * @param view The view status.
     * @param ids  The selected ids.
     */
    void updateViewStatus(Boolean view, List<Long> ids);

    /**
     * Deletes a customer in the application.
     *
     * @param id The selected id.
     */
    void delete(Long id);

    /**
     * Counts all customers.
     *
     * @return The total.
     */
    long count();

    /**
     * Counts the customers marked for display.
     *
     * @return The total.
     */
    long countByViewIsTrue();
}
