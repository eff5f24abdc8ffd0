/*
 * Turns request-body validation failures from any controller into a 400 Bad Request whose body is
 * a JResponse holding one message per binding error, and logs that response at info level.
 */
package com.obroro.ac.api.response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * This class represents the global exception handler of the application.
 */
@ControllerAdvice
public class JResponseExceptionHandler extends ResponseEntityExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(JResponseExceptionHandler.class);

    /**
     * Intercepts validation errors and formats the message for a correct response.
     */
    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex, HttpHeaders headers,
                                                                  HttpStatus status, WebRequest request) {
        var response = new JResponse<>();

        // Takes field and object errors alike, in the order the binding result lists them; an
        // error without a default message adds whatever getDefaultMessage returns.
        ex.getBindingResult().getAllErrors().forEach(error -> response.addMessage(error.getDefaultMessage()));

        log.info("Validation erros: {}", response);

        // Always answers 400 whatever status was passed in, and the incoming headers are not
        // copied onto this response.
        return ResponseEntity.badRequest().body(response);
    }
}
