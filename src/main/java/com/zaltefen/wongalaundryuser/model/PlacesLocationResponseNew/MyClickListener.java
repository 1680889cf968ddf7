/*
 * Click callback that passes the clicked View along with its list position.
 */
package com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew;

import android.view.View;

public interface MyClickListener {
    void onClick(View v, int position);
}
