package com.zaltefen.wongalaundryuser.utills;

public class Validator {

    // True when the input holds more than blanks.
    public static boolean validateString(String value) {
        return value.trim().length() > 0;
    }
}
