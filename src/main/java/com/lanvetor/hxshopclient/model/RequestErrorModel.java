/*
 * Holds an error's numeric code and message as public mutable fields.
 */
package com.lanvetor.hxshopclient.model;

public class RequestErrorModel {
    public int code;
    public String message;
}
