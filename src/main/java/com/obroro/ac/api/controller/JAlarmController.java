/*
 * Takes alarm batches posted by equipment identified by serial number, and stores them only when
 * that equipment is known and active. An unknown serial number is registered as new equipment, yet
 * the request is still rejected with 400. The same 400 goes to known equipment that is inactive or
 * sends an empty list. Each alarm DTO becomes a JAlarm carrying the package's serial number, the
 * level value, content serialized to JSON, the device time and the server receipt time. The whole
 * list is then saved in one service call.
 */
package com.obroro.ac.api.controller;

import com.google.gson.Gson;
import com.obroro.ac.api.domain.JAlarm;
import com.obroro.ac.api.domain.JEquipment;
import com.obroro.ac.api.dto.JAlarmPackageDto;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.IAlarmService;
import com.obroro.ac.api.service.IEquipmentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/alarm")
@CrossOrigin(origins = "*")
public class JAlarmController {

    @Autowired
    private IAlarmService alarmService;

    @Autowired
    private IEquipmentService equipmentService;
    
    @Autowired
    private Gson gson;
    
    private static final Logger log = LoggerFactory.getLogger(JAlarmController.class);

    @PostMapping
    public ResponseEntity<JResponse> create(@RequestBody@Valid JAlarmPackageDto alarmPackage) {
        log.info("Alarm package received from: {}", alarmPackage.getSerialNumber());
        JResponse<String> response = new JResponse<>();
         
        Optional<JEquipment> result = equipmentService.readById(alarmPackage.getSerialNumber());
        
        if(result.isPresent()){
            // Inactive equipment or an empty alarm list skips saving and falls through to the 400
            // response at the end of the method.
            if(result.get().getActive() && !alarmPackage.getAlarms().isEmpty()){
                List<JAlarm> alarms = new ArrayList<>();
                alarmPackage.getAlarms().forEach(alarmDto -> {
                    // Content stays null unless the DTO has non-empty content. Non-empty content
                    // is stored as the JSON text that Gson produces for it.
                    String content = null;
                    
                    if(alarmDto.getContent() != null && !alarmDto.getContent().isEmpty()){
                        content = gson.toJson(alarmDto.getContent());
                    }
                    
                    // The id is null here and is set when the alarm is stored. Two times are kept:
                    // the time the device reported (alarmDto.getTime()) and the time the server
                    // received it (new Date()). The serial number comes from the package, not from
                    // the individual alarm.
                    JAlarm alarm = new JAlarm(null, alarmPackage.getSerialNumber(), 
                                alarmDto.getLevel().getLevel(), alarmDto.getModule(), alarmDto.getDescription(), content, 
                                alarmDto.getTime(), new Date(), false);
                    
                    alarms.add(alarm);
                });
                
                // All alarms of the package go to the service together, after every DTO has been
                // converted.
                alarmService.create(alarms);
                
                response.setData("Alams succesfully saved.");
                
                return ResponseEntity.ok(response);
            }
        }else{
            log.info("Equipment not found. Creating equipment: {}", alarmPackage.getSerialNumber());
            // The new equipment is created from the serial number alone. Control then reaches the
            // shared 400 below, so this first package's alarms are not saved.
            equipmentService.create(new JEquipment(alarmPackage.getSerialNumber()));
        }
        
        log.info("Equipment not allowed: {}", alarmPackage.getSerialNumber());
        response.addMessage("Equipment not allowed");
        return ResponseEntity.badRequest().body(response);
    }

}
