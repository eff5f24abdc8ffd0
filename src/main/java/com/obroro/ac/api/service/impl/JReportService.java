/*
 * Serves alarm report rows for a date range by passing both bounds straight to the report
 * repository, which decides how the range is applied.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JAlarmReport;
import com.obroro.ac.api.repository.IAlarmReportRepository;
import com.obroro.ac.api.service.IReportService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JReportService implements IReportService {

	@Autowired
	private IAlarmReportRepository alarmReportRepository;

	@Override
	public List<JAlarmReport> readAllByReport(Date initialDate, Date finalDate) {
		return alarmReportRepository.findAllByReport(initialDate, finalDate);
	}

}
