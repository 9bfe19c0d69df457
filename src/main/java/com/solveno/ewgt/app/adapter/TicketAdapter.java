/*
 * Declares a list adapter that takes all of its behaviour from ListBaseAdapter and adds no
 * members.
 */
package com.solveno.ewgt.app.adapter;

public class TicketAdapter extends ListBaseAdapter {
}
