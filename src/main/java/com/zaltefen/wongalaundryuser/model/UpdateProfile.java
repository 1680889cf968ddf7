package com.zaltefen.wongalaundryuser.model;

/**
 * The answer to a profile update: the profile as it now is, in the form getProfile answers.
 */
public class UpdateProfile extends UserProfileModel {
}
