package com.tx.addcontact.entity;

import java.util.List;

/**
 * An answer of the server that holds a list: a code (1 is success) and the list.
 */
public class ListEntity<T> {
    private int code;
    private List<T> info;

    public int getCode() {
        return code;
    }

    public List<T> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }
}
