/*
 * An empty fragment that adds nothing to BaseFragment.
 */
package com.solveno.ewgt.app.fragment;

import com.solveno.ewgt.app.base.BaseFragment;

public class BlogFragment extends BaseFragment
{

}
