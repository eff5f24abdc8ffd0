package com.obroro.ac.api.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Ignores the extra properties a Hibernate lazy proxy carries, so a proxied customer can be
 * serialized to JSON.
 */
@Entity
@Table(name = "customers")
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class JCustomer implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "_name", length = 255, nullable = false)
    private String name;

    @Column(name = "_view", nullable = false)
    private Boolean view;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(length = 255)
    private String tag;

    // Inverse side: JEquipment.customer owns customer_id, so changing only this list does not
    // persist the link. The field is hidden from JSON and from toString, and starts empty with
    // the no-arg constructor.
    @JsonIgnore
    @ToString.Exclude
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "customer")
    private List<JEquipment> equipments = new ArrayList<>();
}
