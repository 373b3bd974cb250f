/*
 * Empty class; it declares no fields or methods.
 */
package com.ixlavik.single.pack.entity;

public class LoginInfo {
}
