/*
 * Declares an empty class that serves as MCHHttpManager's type-parameter bound.
 */
package com.pelvezo.ctrl.http;

public class ModlesBase {

}
