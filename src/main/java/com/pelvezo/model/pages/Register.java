/*
 * Empty class with no fields or methods.
 */
package com.pelvezo.model.pages;

public class Register {
}
