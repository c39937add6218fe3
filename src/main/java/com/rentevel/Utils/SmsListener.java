/*
 * Callback interface with one method that receives a message's text.
 */
package com.rentevel.Utils;

public interface SmsListener {
    public void messageReceived(String messageText);
}
