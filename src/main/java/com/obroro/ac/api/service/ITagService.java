package com.obroro.ac.api.service;

import com.obroro.ac.api.domain.JTag;

import java.util.List;

/**
 * This interface declares methods to define tag features.
 */
public interface ITagService {
    /**
     * Creates a tag in the application.
     *
     * @param tag The selected tag
     * @return The created tag.
     */
    JTag create(JTag tag);

    /**
     * Gets all tags to display.
     *
     * @return The tags found.
     */
    List<JTag> readAll();

    /**
     * Gets the tags by name.
     *
     * @param name The selected name
     * @return The tags found.
     */
    List<JTag> readAllByName(String name);

    /**
     * Saves the given tags if they don't exist yet.
     *
     * @param tags The tags to save.
     */
    void saveTagsIfNotExists(String tags);
}
