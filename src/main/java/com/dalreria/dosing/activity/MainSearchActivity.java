package com.dalreria.dosing.activity;

/**
 * 搜索 from the mission menu: the search screen SearchActivity.
 */
public class MainSearchActivity extends SearchActivity {
}
