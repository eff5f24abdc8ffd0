/*
 * Holds a tag name to validate and turn into a JTag through transformToTag.
 */
package com.obroro.ac.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obroro.ac.api.domain.JTag;

import javax.validation.constraints.NotBlank;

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
public class JTagDto {

    /**
     * Ignored by Jackson, so id is null unless set in code; transformToTag passes it through
     * unchanged to the JTag.
     */
    @JsonIgnore
    private Long id;

    @NotBlank(message = "Tag name can't be empty")
    @Length(min = 1, max = 255, message = "Tag name must be contain between {min} and {max} characters")
    private String name;

    public JTag transformToTag() {
        return new JTag(id, name);
    }

}
