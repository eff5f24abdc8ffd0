/*
 * Maps rows of the tags table to an entity whose id the database assigns on insert, so it stays
 * null until then, and whose name column is required and holds up to 255 characters.
 */
package com.obroro.ac.api.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tags")
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class JTag implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "_name", length = 255, nullable = false)
    private String name;
}
