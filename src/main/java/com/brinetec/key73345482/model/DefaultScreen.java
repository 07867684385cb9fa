/*
 * Declares a Screen2 subtype with no members of its own.
 */
package com.brinetec.key73345482.model;

public class DefaultScreen extends Screen2
{
}
