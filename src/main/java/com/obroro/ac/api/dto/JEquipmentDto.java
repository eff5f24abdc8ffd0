/*
 * Holds equipment input for validation and converts it into a JEquipment via transformToEquipment.
 */
package com.obroro.ac.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obroro.ac.api.domain.JCustomer;
import com.obroro.ac.api.domain.JEquipment;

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
public class JEquipmentDto {

    @JsonIgnore
    private String serialNumber;

    @Length(max = 255, message = "Alias must be contain {max} characters")
    private String alias;

    @Length(max = 512, message = "Description must be contain {max} characters")
    private String description;

    @Length(max = 255, message = "External link must be contain {max} characters")
    private String externalLink;

    @NotNull(message = "Active status is required")
    private Boolean active;

    @NotNull(message = "View status is required")
    private Boolean view;

    @Length(max = 255, message = "Tag must be contain {max} characters")
    private String tag;

    /**
     * customerId is read from JSON but is not an argument of transformToEquipment; only the
     * customer field reaches the new JEquipment.
     */
    @NotNull(message = "Customer id is required")
    private Long customerId;

    @JsonIgnore
    private JCustomer customer;

    /**
     * Passes null as the eighth constructor argument.
     */
    public JEquipment transformToEquipment() {
        return new JEquipment(serialNumber, alias, description, externalLink, active, view, tag, null, customer);
    }

}
