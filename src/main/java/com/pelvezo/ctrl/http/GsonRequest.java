/*
 * Declares an empty generic class with no fields or methods.
 */
package com.pelvezo.ctrl.http;

public class GsonRequest<T>   {
}
