/*
 * Holds the token string that NativeApiClient parses from a login response.
 */
package com.lanvetor.hxshopclient.model;

public class Token {
    public String token;
}
