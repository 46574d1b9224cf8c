/*
 * Declares an empty class with no fields and no methods.
 */
package com.lorvivio.app.electrician.models;

public class RedeemOptions
{
}
