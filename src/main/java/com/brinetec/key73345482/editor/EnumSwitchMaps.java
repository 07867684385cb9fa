/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brinetec.key73345482.editor;

class EnumSwitchMaps {

}
