/*
 * Generic reply envelope holding a string code, a message and a payload whose type T the caller
 * picks. Accessors are plain; toString prints all three fields, using the payload's own toString.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 商城接口的通用返回：code、message、data
 */
public class BaseResponseModel<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponseModel{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
