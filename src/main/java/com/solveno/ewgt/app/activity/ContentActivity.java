/*
 * Empty BaseActivity subclass that overrides nothing.
 */
package com.solveno.ewgt.app.activity;

import com.solveno.ewgt.app.base.BaseActivity;

public  class  ContentActivity extends BaseActivity{

}
