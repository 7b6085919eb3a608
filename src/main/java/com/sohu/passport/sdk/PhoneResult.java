/*
 * Pairs a phone with its operator code; Lombok generates the two-argument constructor.
 */
package com.sohu.passport.sdk;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PhoneResult {
    public String securityPhone;
    public String operatorType;
}
