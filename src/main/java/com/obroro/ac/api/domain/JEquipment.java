/*
 * Maps an equipment row keyed by serial number, with optional text fields, active and view flags,
 * a creation time and an owning customer. It owns the customer_id link that JCustomer.equipments
 * mirrors.
 */
package com.obroro.ac.api.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "equipments")
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class JEquipment implements Serializable {

    /**
     * The key has no generation strategy, so the caller must set the serial number before the
     * entity is persisted.
     */
    @Id
    @Column(name = "serial_number", length = 255, unique = true, nullable = false)
    private String serialNumber;

    /**
     * NON_EMPTY drops this property from JSON when it is null or an empty string; description,
     * externalLink and tag behave the same way.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(name = "_alias", length = 255)
    private String alias;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(length = 512)
    private String description;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(name = "external_link", length = 255)
    private String externalLink;

    @Column(name = "active", nullable = false)
    private Boolean active;

    @Column(name = "_view", nullable = false)
    private Boolean view;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Column(length = 255)
    private String tag;

    /**
     * With updatable = false, the value written on insert is kept, and later updates never change
     * the column.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Date created;

    /**
     * Assigning this field is what writes customer_id. It loads lazily and is kept out of JSON.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "customer_id")
    private JCustomer customer;

    /**
     * Sets only the key. active, view and created stay null even though their columns are declared
     * nullable = false.
     */
    public JEquipment(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
