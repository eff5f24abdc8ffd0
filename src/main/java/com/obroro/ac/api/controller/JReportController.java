/*
 * Serves one GET endpoint that returns unpaged alarm report rows for a time range given as two
 * epoch-millisecond numbers. The range goes to reportService and its list comes back in the data
 * of a JResponse.
 */
package com.obroro.ac.api.controller;

import com.obroro.ac.api.domain.JAlarmReport;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.IReportService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints for alarm report.
 */

@RestController
@RequestMapping("api/v1/report")
@CrossOrigin(origins = "*")
public class JReportController {
	
	@Autowired
	private IReportService reportService;	
	
	private static final Logger log = LoggerFactory.getLogger(JReportController.class);	
	
    @GetMapping(value = "/alarms")    
    public ResponseEntity<JResponse<List<JAlarmReport>>> readAllByReport(
    		@RequestParam("initialDate") Long initialDate,
    		@RequestParam("finalDate") Long finalDate) {
    	
		// Both values are required epoch milliseconds. No check is made here that the initial date
		// precedes the final date; both are passed on unchanged.
		Date iDate = new Date(initialDate);
		Date fDate = new Date(finalDate);
    	
		log.info("Searching alarms for report");
		
		List<JAlarmReport> alarms = reportService.readAllByReport(iDate, fDate);
		
		JResponse<List<JAlarmReport>> response = new JResponse<>();
		response.setData(alarms);
		
		// The list is returned as the service gives it, with no paging.
		return ResponseEntity.ok(response);
    }
    
}
