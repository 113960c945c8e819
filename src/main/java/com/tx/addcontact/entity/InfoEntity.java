/*
 * Base for answers that carry info. toString names the runtime subclass, for example
 * "Messageentity{code=1, info=[...]}".
 */
package com.tx.addcontact.entity;

/**
 * An answer of the server that holds data: a code (1 is success) and the info, one object or a
 * list.
 */
public class InfoEntity<I> {
    private int code;
    private I info;

    public int getCode() {
        return code;
    }

    public I getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", info=" + info + "}";
    }
}
