/*
 * Returns weekly alarm totals as read by the statistic repository; the service adds no filtering
 * or computation of its own.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JStatistic;
import com.obroro.ac.api.repository.IStatisticRepository;
import com.obroro.ac.api.service.IStatisticService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JStatisticService implements IStatisticService {

	@Autowired
	private IStatisticRepository statisticRepository;

	@Override
	public List<JStatistic> countTotalAlarmByWeek() {
		return statisticRepository.findTotalAlarmByWeek();
	}
}
