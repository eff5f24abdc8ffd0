/*
 * Serves customers through two repositories: entity reads and writes go to the customer
 * repository, while the per-customer level listing comes from the view repository. The filtered
 * read builds a JPA Specification for each query, so any mix of null and non-null filters becomes
 * one AND-ed predicate. Paging and sorting come entirely from the PageRequest the caller passes
 * in.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JCustomerView;
import com.obroro.ac.api.repository.ICustomerRepository;
import com.obroro.ac.api.repository.ICustomerViewRepository;
import com.obroro.ac.api.service.ICustomerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class JCustomerService implements ICustomerService {

	@Autowired
	private ICustomerRepository customerRepository;

	@Autowired
	private ICustomerViewRepository customerViewRepository;

	@Override
	public JCustomer create(JCustomer customer) {
		// Spring Data's save inserts when the entity counts as new (by default, a null id) and
		// merges otherwise, so create and update differ only in the customer they receive.
		return customerRepository.save(customer);
	}

	@Override
	public Optional<JCustomer> readById(Long id) {
		return customerRepository.findById(id);
	}

	@Override
	public Page<JCustomer> readAllByFilters(final String name, final Boolean view, final String tag,
			PageRequest pageRequest) {
		return customerRepository.findAll(new Specification<JCustomer>() {

			@Override
			public Predicate toPredicate(Root<JCustomer> customer, CriteriaQuery<?> query, CriteriaBuilder cb) {

				List<Predicate> predicates = new ArrayList<>();

				// name and tag are substring matches, view is exact.
				if (name != null) {
					predicates.add(cb.like(customer.get("name"), "%" + name + "%"));
				}

				if (view != null) {
					predicates.add(cb.equal(customer.get("view"), view));
				}

				if (tag != null) {
					predicates.add(cb.like(customer.get("tag"), "%" + tag + "%"));
				}

				// With every filter null the list is empty, and cb.and() of no predicates is true,
				// so all customers match; with name "Acme" and tag "nor" the query becomes name
				// LIKE '%Acme%' AND tag LIKE '%nor%'.
				return cb.and(predicates.toArray(new Predicate[]{}));
			}
		}, pageRequest);
	}

	@Override
	public List<JCustomerView> readAllByMaxLevel() {
		return customerViewRepository.findAllByMaxLevel();
	}

	@Override
	public JCustomer update(JCustomer customer) {
		return customerRepository.save(customer);
	}

	@Override
	public void updateViewStatus(Boolean view, List<Long> ids) {
		customerRepository.saveViewStatus(view, ids);
	}

	@Override
	public void delete(Long id) {
		customerRepository.deleteById(id);
	}

	@Override
	public long count() {
		return customerRepository.count();
	}

	@Override
	public long countByViewIsTrue() {
		return customerRepository.countByViewIsTrue();
	}

}
