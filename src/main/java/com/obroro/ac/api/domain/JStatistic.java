/*
 * Maps rows pairing a java.sql.Date key with a Long total, so each date identifies at most one
 * entity within a persistence context.
 */
package com.obroro.ac.api.domain;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class JStatistic implements Serializable {

    @Id
    private Date date;

    private Long total;

}
