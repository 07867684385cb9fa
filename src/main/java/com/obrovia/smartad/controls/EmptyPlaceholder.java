/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obrovia.smartad.controls;

class EmptyPlaceholder {

}
