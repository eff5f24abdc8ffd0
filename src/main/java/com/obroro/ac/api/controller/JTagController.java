/*
 * Serves a single GET endpoint that returns every tag from tagService.readAll in a JResponse, with
 * no paging or filtering.
 */
package com.obroro.ac.api.controller;

import com.obroro.ac.api.domain.JTag;
import com.obroro.ac.api.response.JResponse;
import com.obroro.ac.api.service.ITagService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints for tags.
 */

@RestController
@RequestMapping("api/v1/tag")
@CrossOrigin(origins = "*")
public class JTagController {
	
	@Autowired
	private ITagService tagService;
    
    @GetMapping
    public ResponseEntity<JResponse<List<JTag>>> readAll() {
    	
    	JResponse<List<JTag>> response = new JResponse<>();
    	
    	// ITagService is the same interface the equipment update endpoint calls through
    	// saveTagsIfNotExists.
    	List<JTag> tags = tagService.readAll();
    	
    	response.setData(tags);
    	
    	return ResponseEntity.ok(response);
    	
    }

}
