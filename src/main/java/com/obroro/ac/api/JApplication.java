/*
 * Starts the Spring application from main; Spring Boot then scans and configures the components in
 * this package and its subpackages.
 */
package com.obroro.ac.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class JApplication {
    
    public static void main(String[] args) {
        SpringApplication.run(JApplication.class, args);
    }

}
