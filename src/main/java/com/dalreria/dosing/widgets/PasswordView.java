/*
 * Package-private contract for password widgets: change listener, reading, setting and clearing
 * the password, visibility, and input type.
 */
package com.dalreria.dosing.widgets;

interface PasswordView {
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
    String getPassWord();
    void clearPassword();
    void setPassword(String password);
    void setPasswordVisibility(boolean visible);
    void togglePasswordVisibility();
    void setPasswordType(PasswordType passwordType);
}
