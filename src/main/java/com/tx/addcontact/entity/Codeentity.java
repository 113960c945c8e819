/*
 * Carries answers that hold only a status; toString shows both fields, which helps in logs.
 */
package com.tx.addcontact.entity;

/**
 * A plain answer of the server: a code (1 is success) and a message.
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Codeentity{code=" + code + ", msg='" + msg + "'}";
    }
}
