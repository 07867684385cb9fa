/*
 * Empty package-private class with no fields or methods.
 */
package com.brinetec.key73345482.controls;

class Marker {
}
