/*
 * Declares an activity that adds nothing to what BaseActivity provides.
 */
package com.solveno.ewgt.app.activity;

import com.solveno.ewgt.app.base.BaseActivity;

public class InfoTableActivity extends BaseActivity {
}
