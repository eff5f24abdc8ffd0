package com.obroro.ac.api.repository;

import com.obroro.ac.api.domain.JTag;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This repository interface implements methods to query data from the tags table.
 */
@Repository
public interface ITagRepository extends JpaRepository<JTag, Long> {
    /**
     * Gets the tags by name.
     *
     * @param name The selected name
     * @return The tags found.
     */
    @Transactional(readOnly = true)
    @Query(value = "SELECT t.id, t._name FROM tags t WHERE t._name = ?1", nativeQuery = true)
    List<JTag> findAllByName(String name);
}
