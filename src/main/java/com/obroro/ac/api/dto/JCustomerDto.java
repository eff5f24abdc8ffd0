/*
 * Holds customer input to validate and convert into a JCustomer through transformToCustomer.
 */
package com.obroro.ac.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obroro.ac.api.domain.JCustomer;

import javax.validation.constraints.NotBlank;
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
public class JCustomerDto {

    /**
     * Jackson neither reads nor writes id, so it stays null unless set in code before conversion.
     */
    @JsonIgnore
    private Long id;

    @NotBlank(message = "Name can't be empty")
    @Length(min = 5, max = 255, message = "Name must be contain between {min} and {max} characters")
    private String name;

    @NotNull(message = "View status is required")
    private Boolean view;

    @Length(max = 255, message = "Tag must be contain {max} characters")
    private String tag;

    /**
     * Copies id, name, view and tag into a new JCustomer, passing null as the fifth constructor
     * argument.
     */
    public JCustomer transformToCustomer() {
        return new JCustomer(id, name, view, tag, null);
    }

}
