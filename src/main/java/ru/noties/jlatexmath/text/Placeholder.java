/*
 * Declares an empty type with no fields or methods; TextAtom's constructor accepts one.
 */
package ru.noties.jlatexmath.text;

public class Placeholder {
}
