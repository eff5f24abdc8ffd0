/*
 * Serves one GET endpoint at api/v1/alarm that gathers dashboard figures: equipment totals,
 * customer totals and weekly alarm counts. Each figure comes from its own service call, and the
 * results go into one JStatisticsDto inside a JResponse.
 */
package com.obroro.ac.api.controller;

import com.obroro.ac.api.domain.JStatistic;
import com.obroro.ac.api.dto.JStatisticsDto;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.ICustomerService;
import com.obroro.ac.api.service.IEquipmentService;
import com.obroro.ac.api.service.IStatisticService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints for statistics.
 */

@RestController
@RequestMapping("api/v1/alarm")
@CrossOrigin(origins = "*")
public class JStatisticsController {
	
	@Autowired
	private IEquipmentService equipmentService;	
	
	@Autowired
	private ICustomerService customerService;	
	
	@Autowired
	private IStatisticService statisticService;	
	
	private static final Logger log = LoggerFactory.getLogger(JStatisticsController.class);
    
    @GetMapping
    public ResponseEntity<JResponse<JStatisticsDto>> read() {
    	
    	log.info("Searching system statistics");
    	
    	JResponse<JStatisticsDto> response = new JResponse<>();
    	
    	// Three equipment counts: all records, those whose view flag is true, and those whose
    	// active flag is true.
    	long totalEquipment = equipmentService.count();
    	long totalEquipmentView = equipmentService.countByViewIsTrue();
    	long totalEquipmentActive = equipmentService.countByActiveIsTrue();
    	
    	long totalCustomer = customerService.count();
    	long totalCustomerView = customerService.countByViewIsTrue();
    	
    	// Weekly totals come back as a list of JStatistic rows from statisticService.
    	List<JStatistic> totalAlarmByWeek = statisticService.countTotalAlarmByWeek();
    	
    	// The five counts are all long, so passing two of them in the wrong order would still
    	// compile; the order must follow the JStatisticsDto constructor.
    	JStatisticsDto statistics = new JStatisticsDto(totalEquipment, totalEquipmentView, totalEquipmentActive, totalCustomer, totalCustomerView, totalAlarmByWeek);
    	
    	response.setData(statistics);
    	
    	return ResponseEntity.ok(response);
    	
    }

}
