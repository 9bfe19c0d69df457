package com.solveno.ewgt.app.adapter;

/**
 * Adds no binding of its own beyond ListBaseAdapter.
 */
public class LeaseAdapter extends ListBaseAdapter {
}
