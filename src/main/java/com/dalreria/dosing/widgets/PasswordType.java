/*
 * Input modes a password widget can switch between through setPasswordType.
 */
package com.dalreria.dosing.widgets;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
