/*
 * Maps rows pairing a customer id and name with a max_level column; the id has no generation
 * strategy, so it comes straight from the rows read.
 */
package com.obroro.ac.api.domain;

import com.obroro.ac.api.enums.EAlarmLevel;

import java.io.Serializable;

import javax.persistence.Column;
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
public class JCustomerView implements Serializable {

    @Id
    private Long id;

    @Column(name = "_name")
    private String name;

    @Column(name = "max_level")
    private Integer maxLevel;

    /**
     * Replaces the Lombok getter, so readers get EAlarmLevel.valueOf(maxLevel) instead of the
     * stored Integer.
     */
    public EAlarmLevel getMaxLevel() {
        return EAlarmLevel.valueOf(maxLevel);
    }
}
