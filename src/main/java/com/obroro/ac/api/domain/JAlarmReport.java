/*
 * Maps one alarm row: the serial number it belongs to, alias, numeric level, creation timestamp,
 * module and description. The level is stored as an Integer but exposed through EAlarmLevel.
 */
package com.obroro.ac.api.domain;

import com.obroro.ac.api.enums.EAlarmLevel;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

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
public class JAlarmReport implements Serializable {

    /**
     * The database fills this identity key on insert, so id stays null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "serial_number")
    private String serialNumber;

    @Column(name = "_alias")
    private String alias;

    @Column(name = "_level")
    private Integer level;

    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    @Column(name = "_module")
    private String module;

    private String description;

    /**
     * Lombok generates no getLevel because this one exists, so callers and JSON see
     * EAlarmLevel.valueOf(level), while setLevel and the all-args constructor still take the raw
     * Integer.
     */
    public EAlarmLevel getLevel() {
        return EAlarmLevel.valueOf(level);
    }
}
