/*
 * Declares an empty class with no fields or methods.
 */
package com.dordevan.peswani;

public class ClsCheckLicense
{
}
