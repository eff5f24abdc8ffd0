/*
 * Groups the alarms reported for one serial number into a single validated payload.
 */
package com.obroro.ac.api.dto;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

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
public class JAlarmPackageDto {

    @NotBlank(message = "Serial number can't be empty")
    private String serialNumber;

    @NotEmpty(message = "Alarms can't be empty")
    @Valid
    private List<JAlarmDto> alarms;

}
