/*
 * Holds a response's numeric code and message, and prints both through toString.
 */
package com.lanvetor.hxshopclient.model;

public class ResponseModel {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "ResponseModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
