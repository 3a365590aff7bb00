/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.veldarix.cne.model;

public class Validation {
}
