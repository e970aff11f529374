package com.dalreria.dosing.activity;

/**
 * 修改密码: FindPswActivity resets the password by phone and code under the title extra.
 */
public class SetingUpdatepswActivity extends FindPswActivity {
}
