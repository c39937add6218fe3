package com.rentevel.Pojo;

/**
 * One notification row: its message and when it was created.
 */
public class Notification {
    private String message;
    private String created;

    public String getMessage() {
        return message;
    }

    public String getCreated() {
        return created;
    }
}
