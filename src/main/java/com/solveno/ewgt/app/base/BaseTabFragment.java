package com.solveno.ewgt.app.base;

/**
 * 详情页（职位、企业、地图）标签页的基类
 */
public class BaseTabFragment extends BaseFragment {
}
