package com.obroro.ac.api.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * This class represents the body of every reply: the data and the messages for the client.
 */
@Getter
@ToString
@NoArgsConstructor
public class JResponse<T> {

    @Setter
    private T data;

    private List<String> messages = new ArrayList<>();

    /**
     * Adds a message to the reply.
     *
     * @param message The message.
     */
    public void addMessage(String message) {
        messages.add(message);
    }
}
