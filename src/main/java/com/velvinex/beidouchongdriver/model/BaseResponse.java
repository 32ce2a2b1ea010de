/*
 * Read-only reply envelope whose fields are filled from JSON by reflection. The activities pass a
 * TypeToken so that data gets its concrete type.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * The envelope of every API reply: {"result": bool, "message": String, "data": T}.
 */
public class BaseResponse<T> {

    private boolean result;
    private String message;
    private T data;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
