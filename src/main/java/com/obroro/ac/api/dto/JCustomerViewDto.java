/*
 * Pairs a list of customer ids with one required view status.
 */
package com.obroro.ac.api.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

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
public class JCustomerViewDto {

    @NotEmpty(message = "Customer ids can't be empty")
    private List<Long> customerIds;

    @NotNull(message = "Customer view status is required")
    private Boolean view;

}
