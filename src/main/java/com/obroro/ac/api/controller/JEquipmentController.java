/*
 * Serves REST endpoints for equipment records keyed by serial number. They cover filtered alarm
 * pages, equipment with no customer, reading, updating and deleting an equipment, removing its
 * customer link, marking its alarms viewed, and listing, downloading or deleting backup files on
 * disk. The update, delete, association and alarm-viewed endpoints first look the equipment up
 * with equipmentService.readById and answer 400 with a message when it is absent; the plain read
 * answers 404 instead. The two paged endpoints build a PageRequest from pag, the configured page
 * size, dir and ord. The backup file endpoints build a path under backupPath and check it with
 * isInBackupPath before reading or deleting.
 */
package com.obroro.ac.api.controller;

import com.obroro.ac.api.domain.JAlarm;
import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JEquipment;
import com.obroro.ac.api.dto.JEquipmentDto;
import com.obroro.ac.api.enums.EAlarmLevel;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.IAlarmService;
import com.obroro.ac.api.service.IBackupService;
import com.obroro.ac.api.service.ICustomerService;
import com.obroro.ac.api.service.IEquipmentService;
import com.obroro.ac.api.service.ITagService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints for equipment.
 */

@RestController
@RequestMapping("api/v1/equipment")
@CrossOrigin(origins = "*")
public class JEquipmentController {
	
	/**
	 * Used for the alarm listing, for marking alarms viewed, and for deleting alarms after their
	 * equipment is deleted.
	 */
	@Autowired
	private IAlarmService alarmService;
	
	@Autowired
	private IEquipmentService equipmentService;	
	
	/**
	 * Used only by update, to resolve the customer id sent in the request body.
	 */
	@Autowired
	private ICustomerService customerService;	
	
	/**
	 * Used only to list backups; download and delete work on the filesystem directly.
	 */
	@Autowired
	private IBackupService backupService;	
	
	/**
	 * Used only by update, to record the tag of the saved equipment.
	 */
	@Autowired
	private ITagService tagService;	
	
    /**
     * Taken from the page.size property, so clients pick only the page index and every paged query
     * returns at most this many rows.
     */
    @Value("${page.size}")
    private int pageSize;
    
    /**
     * Root directory of the backup files, taken from the backup.path property, with one
     * subdirectory per serial number. The same value is the base that isInBackupPath checks
     * against.
     */
    @Value("${backup.path}")
    private String backupPath;
	
	private static final Logger log = LoggerFactory.getLogger(JEquipmentController.class);	
	
    @GetMapping(value = "/{serialNumber}/alarms")    
    public ResponseEntity<JResponse<Page<JAlarm>>> readAllAlarmsBySerialNumberAndFilters(
    		@PathVariable("serialNumber") String serialNumber,
    		@RequestParam("initialDate") Long initialDate,
    		@RequestParam("finalDate") Long finalDate,
    		@RequestParam("viewed") Boolean viewed,
    		@RequestParam(value = "level", required = false) EAlarmLevel level,
    		@RequestParam(value = "module", required = false) String module,
    		@RequestParam(value = "description", required = false) String description,
            @RequestParam(value = "pag", defaultValue = "0") int pag,
            @RequestParam(value = "ord", defaultValue = "created") String ord,
            @RequestParam(value = "dir", defaultValue = "desc") String dir) {
    	
		// Both bounds are epoch milliseconds: 0 becomes 1970-01-01T00:00:00Z. They and viewed are
		// required, so Spring rejects a request that lacks them before this method runs.
		Date iDate = new Date(initialDate);
		Date fDate = new Date(finalDate);
    	
		log.info("Searching alarms for {}", serialNumber);
		
		// Optional filters arrive as null when absent and are passed on unchanged. dir is
		// upper-cased for Sort.Direction.valueOf, so "desc" becomes DESC; any value other than asc
		// or desc, in any case, throws IllegalArgumentException. With pag=2 and a page size of 20
		// the query starts at row 40.
		Page<JAlarm> alarms = alarmService.readBySerialNumberAndFilters(serialNumber, iDate, fDate, viewed, level, module, description, PageRequest.of(pag, pageSize, Sort.Direction.valueOf(dir.toUpperCase()), ord));
		
		JResponse<Page<JAlarm>> response = new JResponse<>();
		response.setData(alarms);
		
		return ResponseEntity.ok(response);
    }
    
    @GetMapping(value = "/unassociated")    
    public ResponseEntity<JResponse<Page<JEquipment>>> readAllByCustomerIsNullAndFilters(
    		@RequestParam(value = "serialNumber", required = false) String serialNumber,
    		@RequestParam(value = "alias", required = false) String alias,
            @RequestParam(value = "pag", defaultValue = "0") int pag,
            @RequestParam(value = "ord", defaultValue = "created") String ord,
            @RequestParam(value = "dir", defaultValue = "desc") String dir) {
		
		log.info("Searching unassociated equipments");
		
		// Both filters may be null; paging and sorting work as in the alarm listing.
		Page<JEquipment> equipments = equipmentService.readAllByCustomerIsNullAndFilters(serialNumber, alias, PageRequest.of(pag, pageSize, Sort.Direction.valueOf(dir.toUpperCase()), ord));
		
		JResponse<Page<JEquipment>> response = new JResponse<>();
		response.setData(equipments);
		
		return ResponseEntity.ok(response);
    }
    
    @GetMapping(value = "/{serialNumber}")
    public ResponseEntity<JResponse<JEquipment>> readBySerialNumber(@PathVariable("serialNumber") String serialNumber) {
    	
    	log.info("Searching equipment by serialNumber: {}", serialNumber);
    	
    	JResponse<JEquipment> response = new JResponse<>();
    	
    	Optional<JEquipment> result = equipmentService.readById(serialNumber);

    	// An unknown serial number answers 404 here, while the write endpoints answer 400.
    	if(!result.isPresent()) {
    		
    		log.info("Equipment not found: {}", serialNumber);
    		
    		response.addMessage("Equipment not found: " + serialNumber);
    		
    		return ResponseEntity.status(HttpStatus.NOT_FOUND).body(response);

    	}
    	
    	response.setData(result.get());
    	
    	return ResponseEntity.ok(response);
		
	}
	
    @PutMapping(value = "/{serialNumber}")
    public ResponseEntity<JResponse<JEquipment>> update(@PathVariable("serialNumber") String serialNumber, @RequestBody @Valid JEquipmentDto equipmentDto) {
    	
    	log.info("Updating equipment: {}", equipmentDto);
    	
    	JResponse<JEquipment> response = new JResponse<>();
    	
    	// The equipment must exist before the customer is checked, so an unknown serial number is
    	// reported even when the customer id is also wrong.
    	if(!equipmentService.readById(serialNumber).isPresent()) {
    		
    		log.info("Invalid equipment serial number: {}", serialNumber);
    		
    		response.addMessage("Invalid equipment serial number: " + serialNumber);
    		
    		return ResponseEntity.badRequest().body(response);
    		
    	}
    	
    	// The customer id comes from the body; an id matching no customer ends the request with
    	// 400 before anything is saved.
    	Optional<JCustomer> customerResult = customerService.readById(equipmentDto.getCustomerId());

    	if(!customerResult.isPresent()) {

    		log.info("Invalid customer id: {}", equipmentDto.getCustomerId());
    		
    		response.addMessage("Invalid customer id: " + equipmentDto.getCustomerId());
    		
    		return ResponseEntity.badRequest().body(response);
    		
    	}
    	
    	// The serial number in the path overwrites any in the body, so the URL alone decides which
    	// record is updated. The resolved customer entity is attached before the DTO is turned
    	// into an equipment.
    	equipmentDto.setSerialNumber(serialNumber);
    	equipmentDto.setCustomer(customerResult.get());

    	JEquipment equipment = equipmentService.update(equipmentDto.transformToEquipment());
    	
    	// Takes the tag from the equipment that update returned, not from the DTO.
    	tagService.saveTagsIfNotExists(equipment.getTag());
    	
    	response.setData(equipment);
    	
    	return ResponseEntity.ok(response);
    	
    }
    
    @PutMapping(value = "/{serialNumber}/alarms/viewed")
    public ResponseEntity<JResponse> updateAlarmViewedStatus(@PathVariable("serialNumber") String serialNumber) {
    	
    	log.info("Updating viewed status for alarms by serialNumber: {}", serialNumber);
    	
    	JResponse<String> response = new JResponse<>();
    	
    	Optional<JEquipment> result = equipmentService.readById(serialNumber);
    	
    	if(!result.isPresent()) {
    		
    		log.info("Invalid equipment serial number: {}", serialNumber);
    		
    		response.addMessage("Invalid equipment serial number: " + serialNumber);
    		
    		return ResponseEntity.badRequest().body(response);
    		
    	}
    	
    	// Runs only after the equipment has been found; the response carries the literal "ok"
    	// rather than data.
    	alarmService.updateViewedStatus(serialNumber);
    	
    	response.setData("ok");
    	
    	return ResponseEntity.ok(response);
    	
    }
    
    @DeleteMapping(value = "/{serialNumber}")
    public ResponseEntity<JResponse<JEquipment>> delete(@PathVariable("serialNumber") String serialNumber) {
    	
    	log.info("Removing equipment by serialNumber: {}", serialNumber);
    	
    	JResponse<JEquipment> response = new JResponse<>();
    	
    	Optional<JEquipment> result = equipmentService.readById(serialNumber);
    	
    	if(!result.isPresent()) {
    		
    		log.info("Invalid equipment serial number: {}", serialNumber);
    		
    		response.addMessage("Invalid equipment serial number: " + serialNumber);
    		
    		return ResponseEntity.badRequest().body(response);
    		
    	}
    	
    	// Deletes the equipment first, then its alarms by the same serial number. The response
    	// returns the entity read before deletion.
    	equipmentService.delete(serialNumber);
    	
    	alarmService.deleteBySerialNumber(serialNumber);
    	
    	response.setData(result.get());
    	
    	return ResponseEntity.ok(response);
    	
    }
    
    @DeleteMapping(value = "/{serialNumber}/association")
    public ResponseEntity<JResponse<JEquipment>> deleteAssociation(@PathVariable("serialNumber") String serialNumber) {
    	
    	log.info("Removing association by serialNumber: {}", serialNumber);
    	
    	JResponse<JEquipment> response = new JResponse<>();
    	
    	Optional<JEquipment> result = equipmentService.readById(serialNumber);
    	
    	if(!result.isPresent()) {
    		
    		log.info("Invalid equipment serial number: {}", serialNumber);
    		
    		response.addMessage("Invalid equipment serial number: " + serialNumber);
    		
    		return ResponseEntity.badRequest().body(response);
    		
    	}
    	
    	// Passes the loaded entity rather than the serial number, and returns whatever entity the
    	// service gives back.
    	JEquipment equipment = equipmentService.deleteAssociation(result.get());
    	
    	response.setData(equipment);
    	
    	return ResponseEntity.ok(response);
    	
    } 
    
    @GetMapping(value = "/{serialNumber}/backup")
    public ResponseEntity<JResponse<List<String>>> readAllBackupsBySerialNumber(@PathVariable("serialNumber") String serialNumber) {
    	
    	log.info("Searching backups by serialNumber: {}", serialNumber);
    	
    	JResponse<List<String>> response = new JResponse<>();
    	
    	// Passes only the serial number, with no equipment lookup, so an unknown serial number is
    	// handed on as is.
    	response.setData(backupService.readBackupByPath(serialNumber));
    	
		return ResponseEntity.ok(response);
  
    }
    
    /**
     * The .+ pattern lets a file name with dots, such as data.tar.gz, bind whole to backupFile.
     * The bytes are written straight to the servlet response instead of returning a
     * ResponseEntity.
     */
    @GetMapping(value = "/{serialNumber}/backup/{backupFile:.+}")
    public void downloadBackupFile(@PathVariable("serialNumber") String serialNumber, @PathVariable("backupFile") String backupFile, HttpServletResponse response) {
    	
    	log.info("Searching backup file for download: {}", backupFile);
    	
        try {
            
        	// With backupPath /bk, serial AB1 and file b.zip this gives /bk/AB1/b.zip on a system
        	// whose separator is a slash.
        	String filePath = backupPath + File.separator + serialNumber + File.separator + backupFile;
            
        	File file = new File(filePath);		
        	
        	// exists() is checked first; isInBackupPath can throw IOException, which the catch
        	// below turns into an unchecked exception.
        	if (file.exists() && isInBackupPath(file)) {
            	
    			// try-with-resources closes the file stream after the copy; the servlet output
    			// stream is left open and flushBuffer then commits the response.
    			try (InputStream in = new FileInputStream(file)) {
    			
    				IOUtils.copy(in, response.getOutputStream());
    			
    			}
    			
    			response.flushBuffer();
    			
    		}else {
    			
    			log.info("Backup file not found: {}", backupFile);
    			
    			// A missing file and a path outside the backup directory get the same 400 and
    			// message, which echoes both path values.
    			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid params - serialNumber: " + serialNumber + " - backupFile: " + backupFile);    			
    			
    		}
                       
        } catch (IOException ex) {
        	
            // Rethrown so that the client gets an error status, or a broken transfer once bytes
            // have been sent.
            log.error("Error writing file to output stream. Filename {}. {}", backupFile, ex);            
            
            throw new UncheckedIOException(ex);
            
        }
        
    }
    
    @DeleteMapping(value = "/{serialNumber}/backup/{backupFile:.+}")
    public ResponseEntity<JResponse> deleteBackupFile(@PathVariable("serialNumber") String serialNumber, @PathVariable("backupFile") String backupFile) {
        
    	log.info("Removing backup file: {}", serialNumber);
    	
    	JResponse<String> response = new JResponse<>();
    	
    	try {
        	
        	String filePath = backupPath + File.separator + serialNumber + File.separator + backupFile;
            
        	File file = new File(filePath);   
        	
        	// The || short-circuits, so a path outside the backup directory is refused before
        	// delete is tried. delete() returns false for a missing file as well as for a failed
        	// removal, and both give 400.
        	if(!isInBackupPath(file) || !file.delete()) {
        		
        		log.error("Delete operation is failed");
        		
        		response.addMessage("Delete operation is failed. Backup name: " + backupFile);
        		
        		return ResponseEntity.badRequest().body(response);
        		
        	}
        	           
        } catch (Exception ex) {
        	
            // Any exception, including an IOException from resolving the canonical path, is
            // answered with 400 and a different message.
            log.error("Error during delete file. Filename: {}. {}", backupFile, ex);   
            
    		response.addMessage("Error during delete file. Backup name: " + backupFile);
    		
    		return ResponseEntity.badRequest().body(response);
            
        }
    	
    	// On success the response carries the file name as the client sent it.
    	response.setData(backupFile);
    	
		return ResponseEntity.ok(response);
        
    }
    
    // Rejects paths that resolve outside the backup directory (e.g. through "..")
    private boolean isInBackupPath(File file) throws IOException {
    	
    	// The trailing separator stops a sibling directory that shares the prefix, such as /bk2
    	// next to base /bk, from passing startsWith.
    	String basePath = new File(backupPath).getCanonicalPath() + File.separator;
    	
    	// Canonical resolution also follows symbolic links, so a link inside the backup directory
    	// that points elsewhere resolves outside the base and is refused.
    	return file.getCanonicalPath().startsWith(basePath);
    	
    }
    
}
