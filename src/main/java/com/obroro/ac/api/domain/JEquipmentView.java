/*
 * Maps a per-equipment row: serial number as key, an optional alias, a max_level Integer and a
 * Long alarms value.
 */
package com.obroro.ac.api.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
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
public class JEquipmentView implements Serializable {

    @Id
    @Column(name = "serial_number")
    private String serialNumber;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(name = "_alias")
    private String alias;

    @Column(name = "max_level")
    private Integer maxLevel;

    private Long alarms;

    /**
     * Shadows the Lombok getter, so readers get EAlarmLevel.valueOf(maxLevel), while setMaxLevel
     * still takes the Integer.
     */
    public EAlarmLevel getMaxLevel() {
        return EAlarmLevel.valueOf(maxLevel);
    }
}
