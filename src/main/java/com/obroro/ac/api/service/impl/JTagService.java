/*
 * Creates, lists and looks up tags by name, and turns a comma-separated string into tags, saving
 * only names not yet stored.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.domain.JTag;
import com.obroro.ac.api.repository.ITagRepository;
import com.obroro.ac.api.service.ITagService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JTagService implements ITagService {

	@Autowired
	private ITagRepository tagRepository;

	@Override
	public JTag create(JTag tag) {
		return tagRepository.save(tag);
	}

	@Override
	public List<JTag> readAll() {
		return tagRepository.findAll();
	}

	@Override
	public List<JTag> readAllByName(String name) {
		return tagRepository.findAllByName(name);
	}

	@Override
	public void saveTagsIfNotExists(String tagString) {

		// A null or empty string creates no tags.
		if (tagString != null && !tagString.isEmpty()) {
			// Pieces are not trimmed, so "pump, fan" looks up "pump" and " fan" with its leading
			// space as separate names.
			String[] tags = tagString.split(",");

			for (String tag : tags) {
				List<JTag> tagsFound = readAllByName(tag);
				// A tag is created only when no tag with exactly this name exists yet.
				if (tagsFound.isEmpty()) {
					JTag newTag = new JTag();
					newTag.setName(tag);
					create(newTag);
				}
			}
		}
	}

}
