/*
 * Manages equipment records keyed by serial number: creation with default flags, paged searches
 * over customer-assigned or unassigned equipment, updates that keep the stored creation time,
 * detaching from a customer, deletion and several counts. Searches build a JPA Criteria
 * specification from whichever filters are non-null and pass it with the page request to the
 * equipment repository. The list of viewed equipment comes from a separate view repository.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JEquipment;
import com.obroro.ac.api.domain.JEquipmentView;
import com.obroro.ac.api.repository.IEquipmentRepository;
import com.obroro.ac.api.repository.IEquipmentViewRepository;
import com.obroro.ac.api.service.IEquipmentService;

import java.util.ArrayList;
import java.util.Date;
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
public class JEquipmentService implements IEquipmentService {

	@Autowired
	private IEquipmentRepository equipmentRepository;

	@Autowired
	private IEquipmentViewRepository equipmentViewRepository;

	@Override
	public JEquipment create(JEquipment equipment) {
		// New equipment always starts inactive, hidden and stamped with the current time, whatever
		// the caller set on these fields.
		equipment.setActive(Boolean.FALSE);
		equipment.setView(Boolean.FALSE);
		equipment.setCreated(new Date());
		return equipmentRepository.save(equipment);
	}

	@Override
	public Page<JEquipment> readAllByCustomerIdAndFilters(final Long customerId, final String serialNumber,
			final String alias, final Boolean active, final Boolean view, final String tag,
			PageRequest pageRequest) {
		// Each non-null argument adds one condition and all are joined with AND; with every filter
		// null, cb.and() of an empty array is true and the whole table is paged.
		return equipmentRepository.findAll(new Specification<JEquipment>() {

			@Override
			public Predicate toPredicate(Root<JEquipment> equipment, CriteriaQuery<?> query, CriteriaBuilder cb) {

				List<Predicate> predicates = new ArrayList<>();

				if (customerId != null) {
					predicates.add(cb.equal(equipment.get("customer"), customerId));
				}

				if (serialNumber != null) {
					predicates.add(cb.equal(equipment.get("serialNumber"), serialNumber));
				}

				if (alias != null) {
					// Alias and tag are substring matches: alias "roof" becomes %roof% and matches
					// "North roof unit", while serial number must match exactly.
					predicates.add(cb.like(equipment.get("alias"), "%" + alias + "%"));
				}

				if (active != null) {
					predicates.add(cb.equal(equipment.get("active"), active));
				}

				if (view != null) {
					predicates.add(cb.equal(equipment.get("view"), view));
				}

				if (tag != null) {
					predicates.add(cb.like(equipment.get("tag"), "%" + tag + "%"));
				}

				return cb.and(predicates.toArray(new Predicate[]{}));
			}
		}, pageRequest);
	}

	@Override
	public Page<JEquipment> readAllByCustomerIsNullAndFilters(final String serialNumber, final String alias,
			PageRequest pageRequest) {
		return equipmentRepository.findAll(new Specification<JEquipment>() {

			@Override
			public Predicate toPredicate(Root<JEquipment> equipment, CriteriaQuery<?> query, CriteriaBuilder cb) {

				List<Predicate> predicates = new ArrayList<>();

				// Unlike the search above, this one is always limited to equipment with no
				// customer.
				predicates.add(cb.isNull(equipment.get("customer")));

				if (serialNumber != null) {
					predicates.add(cb.equal(equipment.get("serialNumber"), serialNumber));
				}

				if (alias != null) {
					predicates.add(cb.like(equipment.get("alias"), "%" + alias + "%"));
				}

				return cb.and(predicates.toArray(new Predicate[]{}));
			}
		}, pageRequest);
	}

	@Override
	public List<JEquipmentView> readAllByViewIsTrue(Long customerId) {
		// Returns view-repository rows, not equipment entities, for the given customer id.
		return equipmentViewRepository.findAllByViewIsTrue(customerId);
	}

	@Override
	public Optional<JEquipment> readById(String serialNumber) {
		// The serial number is the primary key, so this finds at most one record.
		return equipmentRepository.findById(serialNumber);
	}

	@Override
	public JEquipment update(JEquipment equipment) {
		// created is never written on update, so the stored creation time is kept in the reply too.
		equipmentRepository.findById(equipment.getSerialNumber()).ifPresent(stored -> equipment.setCreated(stored.getCreated()));
		return equipmentRepository.save(equipment);
	}

	@Override
	public void delete(String serialNumber) {
		equipmentRepository.deleteById(serialNumber);
	}

	@Override
	public JEquipment deleteAssociation(JEquipment equipment) {
		// Detaching clears the customer and also resets both flags, putting the equipment back in
		// the state create gives it; created is left as passed in.
		equipment.setActive(Boolean.FALSE);
		equipment.setView(Boolean.FALSE);
		equipment.setCustomer(null);
		return equipmentRepository.save(equipment);
	}

	@Override
	public long countByCustomer(JCustomer customer) {
		return equipmentRepository.countByCustomer(customer);
	}

	@Override
	public long count() {
		return equipmentRepository.count();
	}

	/**
	 * These counts cover all equipment regardless of customer, unlike countByCustomer.
	 */
	@Override
	public long countByViewIsTrue() {
		return equipmentRepository.countByViewIsTrue();
	}

	@Override
	public long countByActiveIsTrue() {
		return equipmentRepository.countByActiveIsTrue();
	}

}
