/*
 * The base type whose subclasses each map one field's text to a ValidationResult.
 */
package com.dalverex.h2.k.validation;

public abstract class Validator {

    public abstract ValidationResult validate(String valueToValidate);

}
