/*
 * Stores batches of alarms and serves paged alarm searches built as a JPA Criteria specification.
 * It also marks alarms as viewed and deletes them by serial number. Every method hands its work
 * straight to the alarm repository; the only logic here is how the search filters become one
 * combined predicate.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JAlarm;
import com.obroro.ac.api.enums.EAlarmLevel;
import com.obroro.ac.api.repository.IAlarmRepository;
import com.obroro.ac.api.service.IAlarmService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class JAlarmService implements IAlarmService {

	@Autowired
	private IAlarmRepository alarmRepository;

	@Override
	public void create(List<JAlarm> alarms) {
		alarmRepository.saveAll(alarms);
	}

	@Override
	public Page<JAlarm> readBySerialNumberAndFilters(final String serialNumber, final Date initialDate,
			final Date finalDate, final Boolean viewed, final EAlarmLevel level, final String module,
			final String description, PageRequest pageRequest) {
		return alarmRepository.findAll(new Specification<JAlarm>() {

			@Override
			public Predicate toPredicate(Root<JAlarm> alarm, CriteriaQuery<?> query, CriteriaBuilder cb) {

				List<Predicate> predicates = new ArrayList<>();

				// The date range is added unconditionally, unlike the other filters, so every
				// search is bounded by creation time; between is inclusive at both ends.
				Path<Date> dateEntryPath = alarm.get("created");
				predicates.add(cb.between(dateEntryPath, initialDate, finalDate));

				if (serialNumber != null) {
					predicates.add(cb.equal(alarm.get("serialNumber"), serialNumber));
				}

				if (viewed != null) {
					predicates.add(cb.equal(alarm.get("viewed"), viewed));
				}

				if (level != null) {
					// The column is compared with the level's getLevel() value rather than with
					// the enum itself.
					predicates.add(cb.equal(alarm.get("level"), level.getLevel()));
				}

				if (module != null) {
					predicates.add(cb.equal(alarm.get("module"), module));
				}

				if (description != null) {
					// Substring match: a description of "fan" becomes the pattern %fan% and
					// matches "Condenser fan fault".
					predicates.add(cb.like(alarm.get("description"), "%" + description + "%"));
				}

				// All collected conditions are joined with AND, so each non-null filter narrows
				// the result further.
				return cb.and(predicates.toArray(new Predicate[] {}));
			}
		}, pageRequest);
	}

	@Override
	public void updateViewedStatus(String serialNumber) {
		alarmRepository.saveViewedStatus(serialNumber);
	}

	@Override
	public void deleteBySerialNumber(String serialNumber) {
		alarmRepository.deleteBySerialNumber(serialNumber);
	}

}
