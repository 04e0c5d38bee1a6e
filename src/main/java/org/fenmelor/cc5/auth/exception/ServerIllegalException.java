/*
 * Checked exception without a message, declared by check and caught by both callers.
 */
package org.fenmelor.cc5.auth.exception;

public class ServerIllegalException extends Exception {

    public ServerIllegalException() {
        super();
    }

}
