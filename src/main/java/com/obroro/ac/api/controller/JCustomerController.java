/*
 * Provides create, read, search, update and delete endpoints for customers, and wraps every result
 * in a JResponse. Create and update persist the customer through ICustomerService, then pass the
 * saved customer's tags to ITagService so that missing tags are stored. Paged searches build a
 * PageRequest from the pag, ord and dir parameters, using the configured page size. Update and
 * delete first check that the id exists and answer 400 if not. Delete also refuses while any
 * equipment still counts against the customer.
 */
package com.obroro.ac.api.controller;

import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JCustomerView;
import com.obroro.ac.api.domain.JEquipment;
import com.obroro.ac.api.domain.JEquipmentView;
import com.obroro.ac.api.dto.JCustomerDto;
import com.obroro.ac.api.dto.JCustomerViewDto;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.ICustomerService;
import com.obroro.ac.api.service.IEquipmentService;
import com.obroro.ac.api.service.ITagService;

import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/customer")
@CrossOrigin(origins = "*")
public class JCustomerController {

    @Autowired
    private ICustomerService customerService;

    @Autowired
    private IEquipmentService equipmentService;

    @Autowired
    private ITagService tagService;

    /**
     * This value comes from the page.size property and applies to every paged search here. Clients
     * choose only the page index, never the page length.
     */
    @Value(value = "${page.size}")
    private int pageSize;
    
    private static final Logger log = LoggerFactory.getLogger(JCustomerController.class);

    @PostMapping
    public ResponseEntity<JResponse<JCustomer>> create(@RequestBody@Valid JCustomerDto customerDto) {
        log.info("Creating customer: {}", customerDto.getName());
        JCustomer customer = customerService.create(customerDto.transformToCustomer());
        // Tags are saved after the customer, taken from the returned entity rather than from the
        // DTO.
        tagService.saveTagsIfNotExists(customer.getTag());
        
        JResponse<JCustomer> response = new JResponse<>();
        response.setData(customer);
        return ResponseEntity.ok(response);
    }

    @GetMapping(path = {"/{id}"})
    public ResponseEntity<JResponse<JCustomer>> readById(@PathVariable("id") Long id) {
        log.info("Searching customer by id: {}", id);
        JResponse<JCustomer> response = new JResponse<>();
        Optional<JCustomer> result = customerService.readById(id);

        // An unknown id gets 404 here, whereas update and delete answer 400 for the same case.
        if (!result.isPresent()) {
            log.info("Customer not found: {}", id);
            response.addMessage("Customer not found: " + id);
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(response);
        }

        response.setData(result.get());
        return ResponseEntity.ok(response);
    }
    
    @GetMapping(path = {"/{id}/equipments"})
    public ResponseEntity<JResponse<Page<JEquipment>>> readAllEquipmentsByIdAndFilters(
            @PathVariable("id") Long id, 
            @RequestParam(value = "serialNumber", required = false) String serialNumber,
            @RequestParam(value = "alias", required = false) String alias, 
            @RequestParam(value = "active", required = false) Boolean active, 
            @RequestParam(value = "view", required = false) Boolean view,
            @RequestParam(value = "tag", required = false) String tag,
            @RequestParam(value = "pag", defaultValue = "0") int pag, 
            @RequestParam(value = "ord", defaultValue = "alias") String ord, 
            @RequestParam(value = "dir", defaultValue = "desc") String dir) {
        log.info("Searching equpiments");
        
        // Optional filters are passed on as null when absent. dir is upper-cased so that "asc" or
        // "desc" match Sort.Direction, and any other value makes valueOf throw
        // IllegalArgumentException. Example: pag=2, ord=alias, dir=asc with page.size 20 asks for
        // rows 40 to 59, sorted by alias ascending.
        Page<JEquipment> equipments = equipmentService.readAllByCustomerIdAndFilters(id, serialNumber, alias, active, view, tag, 
                PageRequest.of(pag, pageSize, Sort.Direction.valueOf(dir.toUpperCase()), ord));

        JResponse<Page<JEquipment>> response = new JResponse<>();
        response.setData(equipments);
        return ResponseEntity.ok(response);
    }
    
    @GetMapping(path = {"/{id}/equipments/view"})
    public ResponseEntity<JResponse<List<JEquipmentView>>> readAllEquipmentsByViewIsTrue(@PathVariable("id") Long customerId) {
        log.info("Searching equpiments by view true");
        // The result is narrowed only by the customer id and is not paged.
        List<JEquipmentView> equipments = equipmentService.readAllByViewIsTrue(customerId);
        JResponse<List<JEquipmentView>> response = new JResponse<>();
        response.setData(equipments);
        return ResponseEntity.ok(response);
    }

    @GetMapping
    public ResponseEntity<JResponse<Page<JCustomer>>> readAllByFilters(
            @RequestParam(value = "name", required = false) String name, 
            @RequestParam(value = "view", required = false) Boolean view,
            @RequestParam(value = "tag", required = false) String tag,
            @RequestParam(value = "pag", defaultValue = "0") int pag, 
            @RequestParam(value = "ord", defaultValue = "name") String ord, 
            @RequestParam(value = "dir", defaultValue = "desc") String dir) {
        log.info("Searching customers");
        // Paging follows the same rules as the equipment search. With no parameters given, this
        // returns page 0 sorted by name descending.
        Page<JCustomer> customers = customerService.readAllByFilters(name, view, tag, PageRequest.of(pag, pageSize, Sort.Direction.valueOf(dir.toUpperCase()), ord));
        JResponse<Page<JCustomer>> response = new JResponse<>();
        response.setData(customers);
        return ResponseEntity.ok(response);
    }
    
    @GetMapping(path = {"/view"})
    public ResponseEntity<JResponse<List<JCustomerView>>> readAllByMaxLevel() {
        log.info("Searching customers by max level");
        // No filter or paging applies; the service's whole list is returned.
        List<JCustomerView> customers = customerService.readAllByMaxLevel();
        JResponse<List<JCustomerView>> response = new JResponse<>();
        response.setData(customers);
        return ResponseEntity.ok(response);
    }

    @PutMapping(path = {"/{id}"})
    public ResponseEntity<JResponse<JCustomer>> update(@PathVariable("id") Long id, @RequestBody@Valid JCustomerDto customerDto) {
        JResponse<JCustomer> response = new JResponse<>();

        // The existence check runs before the DTO is used, so an unknown id never reaches the
        // update call.
        if (!customerService.readById(id).isPresent()) {
            log.info("Invalid customer id: {}", id);
            response.addMessage("Invalid customer id: " + id);
            return ResponseEntity.badRequest().body(response);
        }

        log.info("Updating customer: {}", customerDto.getName());
        // The path id replaces any id sent in the body, so the path alone decides which customer
        // is overwritten.
        customerDto.setId(id);
        JCustomer customer = customerService.update(customerDto.transformToCustomer());
        tagService.saveTagsIfNotExists(customer.getTag());
        response.setData(customer);
        return ResponseEntity.ok(response);
    }
    
    @PutMapping(path = {"/view"})
    public ResponseEntity<JResponse> updateViewStatus(@RequestBody@Valid JCustomerViewDto customerViewDto) {
        log.info("Updating customer view status for ids: {}", customerViewDto.getCustomerIds());
        // One view value is applied to all the listed ids in a single call. The reply is "ok"
        // without the controller checking that any of those ids exist.
        customerService.updateViewStatus(customerViewDto.getView(), customerViewDto.getCustomerIds());
        
        JResponse<String> response = new JResponse<>();
        response.setData("ok");
        return ResponseEntity.ok(response);
    }
    
    @DeleteMapping(path = {"/{id}"})
    public ResponseEntity<JResponse<JCustomer>> delete(@PathVariable("id") Long id) {
        log.info("Removing customer by id: {}", id);
        JResponse<JCustomer> response = new JResponse<>();
        Optional<JCustomer> result = customerService.readById(id);
        
        if (!result.isPresent()) {
            log.info("Invalid customer id: {}", id);
            response.addMessage("Invalid customer id: " + id);
            return ResponseEntity.badRequest().body(response);
        }
        
        // Deletion is blocked while any equipment is linked. For example, a customer with 3
        // equipments gets 400 and stays stored, and a count of 0 lets the delete go ahead.
        long equipmentFound = equipmentService.countByCustomer(result.get());
        
        if (equipmentFound > 0) {
            log.info("There is equipments associated with this customer");
            response.addMessage("There is equipments associated with this customer");
            return ResponseEntity.badRequest().body(response);
        }

        customerService.delete(id);
        // The entity read before deletion is returned, so the client receives the customer that
        // was removed.
        response.setData(result.get());
        return ResponseEntity.ok(response);
    }

}
