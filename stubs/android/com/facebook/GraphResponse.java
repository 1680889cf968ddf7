// Stand-in for com.facebook.GraphResponse (Facebook SDK): the response of a GraphRequest, whose
// answer the stand-in gives as the JSONObject alone.
package com.facebook;

public class GraphResponse {
}
