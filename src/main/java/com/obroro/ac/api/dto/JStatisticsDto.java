/*
 * Bundles equipment and customer counts with a list of JStatistic entries under totalAlarmByWeek.
 */
package com.obroro.ac.api.dto;

import com.obroro.ac.api.domain.JStatistic;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class JStatisticsDto {

    /**
     * Primitive counts default to 0 after the no-args constructor and are never null.
     */
    private long totalEquipment;
    private long totalEquipmentView;
    private long totalEquipmentActive;
    private long totalCustomer;
    private long totalCustomerView;
    private List<JStatistic> totalAlarmByWeek;

}
