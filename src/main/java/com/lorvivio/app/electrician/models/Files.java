/*
 * Declares a model class that has no fields or methods.
 */
package com.lorvivio.app.electrician.models;

public class Files {
}
