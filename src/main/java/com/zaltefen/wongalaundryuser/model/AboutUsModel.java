package com.zaltefen.wongalaundryuser.model;

import com.zaltefen.wongalaundryuser.model.TermsResponse.GetTermsResponse;

/**
 * The about page comes from the same getCMSdata route as the terms page, in the same form.
 */
public class AboutUsModel extends GetTermsResponse {
}
