/*
 * Profile values that FacebookHelper fills from the Graph answer; each is empty when that key was
 * absent.
 */
package com.zaltefen.wongalaundryuser.social;

public class FacebookUser {

    public String facebookID;
    public String name;
    public String email;
    public String gender;
    public String profilePic;
}
