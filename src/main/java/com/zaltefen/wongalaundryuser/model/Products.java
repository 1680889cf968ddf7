/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.zaltefen.wongalaundryuser.model;

public class Products {
}
