/*
 * Carries one alarm entry for Bean Validation: level, module, description and time are required,
 * while the content map has no constraint and may be null or empty.
 */
package com.obroro.ac.api.dto;

import com.obroro.ac.api.enums.EAlarmLevel;

import java.util.Date;
import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class JAlarmDto {

    @NotNull(message = "Level is required")
    private EAlarmLevel level;

    @NotEmpty(message = "Module can't be empty")
    @Length(max = 50, message = "Module must be contain a maximum of {max} characters")
    private String module;

    @NotEmpty(message = "Description can't be empty")
    @Length(max = 512, message = "Description must be contain a maximum of {max} characters")
    private String description;

    private Map<String, String> content;

    @NotNull(message = "Time is required")
    private Date time;

}
