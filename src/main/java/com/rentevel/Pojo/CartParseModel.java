package com.rentevel.Pojo;

/**
 * A cart row as parsed for the shopping cart screen. It has no members yet.
 */
public class CartParseModel {
}
